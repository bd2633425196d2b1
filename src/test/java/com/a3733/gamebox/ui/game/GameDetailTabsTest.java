package com.a3733.gamebox.ui.game;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.cwbgamebox.ui.gamedetail.GameDetailToolBoxFragment;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.bean.JBeanGetCardNumber;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game detail's tabs, each hosted as the detail screen adds it, listing what the API serves for a game. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTabsTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * The 44dp tab bar height in pixels for the test's display density.
     */
    private static int tabBarHeight() {
        return DisplayUtils.dp2px(44f);
    }

    private static BeanGame game(String id) {
        BeanGame game = new BeanGame();
        game.setId(id);
        return game;
    }

    /**
     * Adds the tab into a bare activity's content; commitNow makes its view exist when this
     * returns.
     */
    private static <T extends Fragment> T host(T tab) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /**
     * Empty until the view is created, so polling with waitFor never meets a null view.
     */
    private static List<String> shown(Fragment tab) {
        View view = tab.getView();
        return view == null ? List.of() : MainActivityTest.shownTitles(view);
    }

    /**
     * Keeps only the expected titles in display order, so other texts on the tab do not affect the
     * order check.
     */
    private static List<String> inOrder(Fragment tab, List<String> expected) {
        return shown(tab).stream().filter(expected::contains).toList();
    }

    @Test
    public void toolBoxTabListsTheGameTools() throws Exception {
        GameDetailToolBoxFragment tab = GameDetailToolBoxFragment.Companion.newInstance("1001");
        // The height is set before hosting, that is, before the view is created.
        tab.setHeight2(tabBarHeight());
        host(tab);

        List<String> tools = Arrays.asList("剑侠修改器", "剑侠加速器", "自动挂机");
        waitFor(() -> shown(tab).containsAll(tools));
        assertEquals(tools, inOrder(tab, tools));
        assertFalse(shown(tab).contains("星海修改器"));
    }

    @Test
    public void toolWithAVideoOpensItsIntroductionOnTap() throws Exception {
        GameDetailToolBoxFragment tab = host(GameDetailToolBoxFragment.Companion.newInstance("1001"));
        waitFor(() -> shown(tab).contains("修改器使用介绍"));
        RecyclerView list = tab.getRecyclerView();
        // Rows are taken by position, which holds only while the whole list fits on screen.
        View first = list.getChildAt(0);
        assertEquals(View.GONE, first.findViewById(R.id.videoPlayer).getVisibility());
        // the second tool has no video: no introduction to open
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.llExpand).getVisibility());

        first.findViewById(R.id.llExpand).performClick();
        // Child 0 is fetched again, as the row may be rebound after it expands.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.videoPlayer).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.layoutContainer).getVisibility());
    }

    @Test
    public void giftTabListsTheGameGifts() throws Exception {
        Fragment tab = host(CwbGameDetailGiftFragment.newInstance(game("1001")).setHeight(tabBarHeight()));

        List<String> gifts = Arrays.asList("648充值卡", "新手礼包");
        waitFor(() -> shown(tab).containsAll(gifts));
        assertFalse(shown(tab).contains("GM特权礼包"));
        // Nothing has been taken yet, so the full stock remains.
        assertTrue(shown(tab).contains("剩余100%"));
    }

    @Test
    public void giftTabShowsATakenGiftAsItsCode() throws Exception {
        signIn();
        AtomicReference<String> code = new AtomicReference<>();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A gift is taken through the API before the tab loads, so the tab's list reflects it.
        HttpApi.getInstance().getGift("7002", "501", activity, new ResponseListener<JBeanGetCardNumber>() {
            @Override
            public void onOk(JBeanGetCardNumber bean) {
                code.set(bean.getData().getCardpass());
            }
        });
        waitFor(() -> code.get() != null);

        Fragment tab = host(CwbGameDetailGiftFragment.newInstance(game("1001")));
        waitFor(() -> shown(tab).contains("新手礼包"));
        List<String> texts = shown(tab);
        // the taken gift (50 in stock, one taken) offers its code to copy; the other one is still to take
        assertTrue(texts.contains("剩余98%"));
        // Exactly one copy button and one take button: one of each gift.
        assertEquals(1, texts.stream().filter("复制"::equals).count());
        assertEquals(1, texts.stream().filter("领取"::equals).count());
    }

    @Test
    public void tradeTabListsTheGameAccountsOnSale() throws Exception {
        Fragment tab = host(GameDetailTradeFragment.newInstance(game("1001")).setHeight(tabBarHeight()));

        List<String> onSale = Arrays.asList("平民小号，首充已做", "满级VIP8剑侠号，送稀有坐骑");
        waitFor(() -> shown(tab).containsAll(onSale));
        // The accounts keep the order the server lists them in.
        assertEquals(onSale, inOrder(tab, onSale));
        assertFalse(shown(tab).contains("已售出的剑侠号"));
        assertFalse(shown(tab).contains("三国GM号，全武将"));
    }

    @Test
    public void upTabListsTheUploaderResources() throws Exception {
        // Only the uploader's user id and the game id are filled in; the tab lists what the server
        // serves for that uploader.
        JBeanGameDetail.UpBean up = new JBeanGameDetail.UpBean();
        up.setUserId("20001");
        JBeanGameDetail.ExtraInfo extraInfo = new JBeanGameDetail.ExtraInfo();
        extraInfo.setUpInfo(up);
        JBeanGameDetail.DataBean dataBean = new JBeanGameDetail.DataBean();
        dataBean.setDetail(game("1005"));
        dataBean.setExtraInfo(extraInfo);
        Fragment tab = host(GameDetailUpGamesFragment.newInstance(dataBean).setHeight(tabBarHeight()));

        List<String> uploads = Arrays.asList("剑侠风云-高返利版", "消消乐大师", "星海征途");
        waitFor(() -> shown(tab).containsAll(uploads));
        assertEquals(uploads, inOrder(tab, uploads));
        assertFalse(shown(tab).contains("三国无双GM版"));
    }
}
