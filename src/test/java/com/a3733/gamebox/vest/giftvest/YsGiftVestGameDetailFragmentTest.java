package com.a3733.gamebox.vest.giftvest;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.gamebox.vest.giftvest.ui.fragment.YsGiftVestGameDetailFragment;
import com.a3733.gamebox.vest.giftvest.ui.fragment.YsGiftVestGameDetailTabFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gift variant's game page: its header and, in its detail tab, the game's introduction and info rows. */
@RunWith(RobolectricTestRunner.class)
public class YsGiftVestGameDetailFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static JBeanGameDetail.InformationBean row(String title, String text) {
        JBeanGameDetail.InformationBean row = new JBeanGameDetail.InformationBean();
        row.setTitle(title);
        row.setText(text);
        return row;
    }

    @Test
    public void detailTabShowsTheGamesInfo() throws Exception {
        BeanGame game = new BeanGame();
        game.setId("1002");
        game.setTitle("三国无双GM版");
        game.setNewstext("三国题材卡牌策略手游，GM权限全开。");
        game.setType(Arrays.asList("卡牌", "策略"));
        JBeanGameDetail.ExtraInfo extra = new JBeanGameDetail.ExtraInfo();
        extra.setInformation(Arrays.asList(row("版本", "2.0.1"), row("年龄", "16+")));
        JBeanGameDetail.DataBean data = new JBeanGameDetail.DataBean();
        data.setDetail(game);
        data.setExtraInfo(extra);
        JBeanGameDetail bean = new JBeanGameDetail();
        bean.setData(data);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YsGiftVestGameDetailFragment page = new YsGiftVestGameDetailFragment();
        // The bean is set before the fragment is added, so it is already there when the header is
        // filled.
        page.setThisBean(bean);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertEquals("三国无双GM版", page.binding.tvGameName.getText().toString());
        // The game's types are joined with a single space: "卡牌" and "策略" give "卡牌 策略".
        assertEquals("卡牌 策略", page.binding.tvType.getText().toString());
        // The detail tab is a child fragment added later, so wait until it exists and has a view.
        waitFor(() -> tab(page) != null && tab(page).getView() != null);
        YsGiftVestGameDetailTabFragment tab = tab(page);
        assertEquals("三国题材卡牌策略手游，GM权限全开。", tab.binding.elJieshao.getText().toString());
        assertEquals(View.VISIBLE, tab.binding.llDetailInfo.getVisibility());
        // The bean has no pictures, so the album stays hidden.
        assertEquals(View.GONE, tab.binding.flGameAlbum.getVisibility());
        List<String> rows = Arrays.asList("版本", "2.0.1", "年龄", "16+");
        // Each info row shows its title and its text; other text may also be shown, so only
        // containment is checked.
        waitFor(() -> MainActivityTest.shownTitles(tab.binding.rvDetailInfo).containsAll(rows));
    }

    /**
     * The first child fragment that is the detail tab.
     */
    private static YsGiftVestGameDetailTabFragment tab(YsGiftVestGameDetailFragment page) {
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child instanceof YsGiftVestGameDetailTabFragment) {
                return (YsGiftVestGameDetailTabFragment) child;
            }
        }
        // No detail tab yet; the caller keeps polling.
        return null;
    }
}
