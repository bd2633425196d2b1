package com.a3733.cwbgamebox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.widget.HMRecyclerView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanGameSpecialZone;
import com.a3733.gamebox.bean.BeanUpBigUpdate;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.a3733.gamebox.bean.UpHomeSelectIndex.DataBean;
import com.a3733.gamebox.ui.up.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpIndexItemAdapterTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void showsEachSectionByItsViewTypeAndSkipsUnknownOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HMRecyclerView recyclerView = new HMRecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
        UpIndexItemAdapter adapter = new UpIndexItemAdapter(activity, null);
        adapter.setEnableFooter(false);
        recyclerView.setAdapter(adapter);

        // View type -100 is a bare heading that shows the header title.
        DataBean title = section(-100, "热门推荐");
        // Type 25 adds one row to llColumn for each big update, so two rows here.
        DataBean update = section(25, "重磅更新");
        List<BeanUpBigUpdate> updates = new ArrayList<>();
        updates.add(bigUpdate("游戏A"));
        updates.add(bigUpdate("游戏B"));
        update.setBigUpdateList(updates);
        // Type 28 puts its games in llRow and its special zones in llZone.
        DataBean zone = section(28, "游戏专区");
        List<BeanGame> zoneGames = new ArrayList<>();
        zoneGames.add(game("游戏C"));
        zone.setGameList(zoneGames);
        BeanGameSpecialZone special = new BeanGameSpecialZone();
        special.setName("专区一");
        List<BeanGameSpecialZone> zones = new ArrayList<>();
        zones.add(special);
        zone.setSpecialZoneList(zones);
        // Type 999 has no layout of its own.
        DataBean unknown = section(999, "不认识");
        DataBean banner = section(10, null);
        JBeanIndexIndex.BannerBean bannerBean = new JBeanIndexIndex.BannerBean();
        bannerBean.setColor("#336699");
        List<JBeanIndexIndex.BannerBean> banners = new ArrayList<>();
        banners.add(bannerBean);
        banner.setBannerList(banners);
        // With the background option "1" and a banner colour, llContent is given a background.
        banner.setBgColorOpen("1");
        // The top height is added to the banner's top padding, as checked below.
        adapter.setTopHeight(50);
        // Type 18 shows a single game.
        DataBean gameRow = section(18, null);
        gameRow.setGame(game("游戏D"));

        List<DataBean> list = new ArrayList<>();
        list.add(title);
        list.add(update);
        list.add(zone);
        list.add(unknown);
        list.add(banner);
        list.add(gameRow);
        adapter.addItems(list, true);
        layout(recyclerView);

        assertEquals(6, recyclerView.getChildCount());
        assertEquals("热门推荐", ((TextView) recyclerView.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        LinearLayout updateRows = recyclerView.getChildAt(1).findViewById(R.id.llColumn);
        assertEquals(2, updateRows.getChildCount());
        assertEquals("游戏B", ((TextView) updateRows.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        LinearLayout zoneRow = recyclerView.getChildAt(2).findViewById(R.id.llRow);
        assertEquals(1, zoneRow.getChildCount());
        LinearLayout zoneEntries = recyclerView.getChildAt(2).findViewById(R.id.llZone);
        assertEquals("专区一", ((TextView) zoneEntries.getChildAt(0)).getText().toString());
        assertEquals(0, recyclerView.getChildAt(3).getHeight());
        View bannerContent = recyclerView.getChildAt(4).findViewById(R.id.llContent);
        // Padding is the top height plus 10dp: 60 px at density 1, 70 px at density 2.
        assertEquals(50 + Math.round(10 * activity.getResources().getDisplayMetrics().density), bannerContent.getPaddingTop());
        assertTrue(bannerContent.getBackground() != null);
        assertEquals("游戏D", ((TextView) recyclerView.getChildAt(5).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void sandboxSectionUnfoldsThroughTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HMRecyclerView recyclerView = new HMRecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
        UpIndexItemAdapter adapter = new UpIndexItemAdapter(activity, null);
        adapter.setEnableFooter(false);
        recyclerView.setAdapter(adapter);
        // The values are held in an array so the lambda can write them; -1 means the listener
        // never ran.
        final int[] unfolded = {-1, -1};
        adapter.setSandBoxUnfoldListener((isUnfold, position) -> {
            unfolded[0] = isUnfold ? 1 : 0;
            unfolded[1] = position;
            return kotlin.Unit.INSTANCE;
        });

        // Seven apps, but the folded section shows a single row in llColumn.
        DataBean sandbox = section(34, "沙盒");
        List<AppInfo> apps = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            AppInfo app = new AppInfo();
            app.setAppName("应用" + i);
            app.setIcon(new ColorDrawable(0xFF00FF00));
            apps.add(app);
        }
        sandbox.setSandboxList(apps);
        List<DataBean> list = new ArrayList<>();
        list.add(sandbox);
        adapter.addItems(list, true);
        layout(recyclerView);

        View item = recyclerView.getChildAt(0);
        LinearLayout rows = item.findViewById(R.id.llColumn);
        assertEquals(1, rows.getChildCount());
        TextView unfold = item.findViewById(R.id.tvArrowMore);
        assertEquals("展开", unfold.getText().toString());

        unfold.performClick();
        layout(recyclerView);

        assertEquals(1, unfolded[0]);
        // The position given is the section's own adapter position, 0.
        assertEquals(0, unfolded[1]);
        assertTrue(adapter.getSandBoxIsUnfold());
        // Unfolded, llColumn still has one child, now a grid that holds all 7 apps.
        assertEquals(1, rows.getChildCount());
        assertEquals(7, ((RecyclerView) rows.getChildAt(0)).getAdapter().getItemCount());
        assertEquals("收起", unfold.getText().toString());
    }

    @Test
    public void lastGiftSectionWithMoreIdTakesTheNextPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HMRecyclerView recyclerView = new HMRecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
        UpIndexItemAdapter adapter = new UpIndexItemAdapter(activity, null);
        adapter.setEnableFooter(false);
        recyclerView.setAdapter(adapter);
        final DataBean[] selected = {null};
        adapter.setChangeMoreListener(bean -> {
            selected[0] = bean;
            return kotlin.Unit.INSTANCE;
        });

        DataBean gift = section(31, "礼包");
        // This section has a more id and is the last item in the list.
        gift.setSpMoreId("2001");
        List<BeanGame> cards = new ArrayList<>();
        cards.add(game("游戏D"));
        gift.setCardList(cards);
        List<DataBean> list = new ArrayList<>();
        list.add(gift);
        adapter.addItems(list, true);
        layout(recyclerView);

        // The listener receives the same bean instance that was added.
        assertSame(gift, selected[0]);
        LinearLayout rows = recyclerView.getChildAt(0).findViewById(R.id.llColumn);
        assertEquals(1, rows.getChildCount());
        assertNotNull(rows.getChildAt(0).findViewById(R.id.ivIcon));
    }

    private static DataBean section(int viewType, String title) {
        DataBean bean = new DataBean();
        bean.setViewType(viewType);
        bean.setHeaderTitle(title);
        return bean;
    }

    private static BeanGame game(String title) {
        BeanGame game = new BeanGame();
        game.setTitle(title);
        return game;
    }

    private static BeanUpBigUpdate bigUpdate(String title) {
        BeanUpBigUpdate update = new BeanUpBigUpdate();
        update.setGame(game(title));
        return update;
    }

    /**
     * Idles again after layout so work posted while binding, such as nested lists, is finished
     * before asserts.
     */
    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
