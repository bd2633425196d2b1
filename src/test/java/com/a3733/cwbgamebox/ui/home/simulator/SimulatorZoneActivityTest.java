package com.a3733.cwbgamebox.ui.home.simulator;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.magic.SimulatorPluginMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.MainActivityTest;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The simulator zone: the recently played games and a tab of games for each zone; a simulator game opens its own detail page, whose 开始游戏 fetches the plugin. */
@RunWith(RobolectricTestRunner.class)
public class SimulatorZoneActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** The first game of the 最近在玩 row, or null. */
    private static View firstRecentItem(SimulatorZoneActivity zone) {
        RecyclerView list = zone.findViewById(R.id.topRecyclerView);
        View section = list.getChildCount() > 0 ? list.getChildAt(0) : null;
        LinearLayout column = section == null ? null : section.findViewById(R.id.llColumn);
        if (column == null || column.getChildCount() == 0 || ((RecyclerView) column.getChildAt(0)).getChildCount() == 0) {
            return null;
        }
        return ((RecyclerView) column.getChildAt(0)).getChildAt(0);
    }

    private static String firstRecent(SimulatorZoneActivity zone) {
        View item = firstRecentItem(zone);
        return item == null ? null : ((TextView) item.findViewById(R.id.tvTitle)).getText().toString();
    }

    /**
     * Unlike firstRecent this needs an exact title match among the page's texts.
     */
    private static boolean pageShows(SimulatorZoneActivity zone, int index, String text) {
        if (zone.getPagerAdapter().getCount() <= index) {
            return false;
        }
        Fragment page = zone.getPagerAdapter().getItem(index);
        return page.getView() != null && MainActivityTest.shownTitles(page.getView()).contains(text);
    }

    @Test
    public void showsRecentGamesAndZoneTabsAndOpensARecentOne() throws Exception {
        signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SimulatorZoneActivity.Companion.start(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        ActivityController<SimulatorZoneActivity> controller =
                Robolectric.buildActivity(SimulatorZoneActivity.class, started).setup().visible();
        SimulatorZoneActivity zone = controller.get();

        waitFor(() -> zone.getTabLayout().getTabCount() == 2 && "口袋冒险 红宝石".equals(firstRecent(zone)));
        // The first zone tab is GBA.
        assertEquals("GBA", ((TextView) zone.getTabLayout().getTabAt(0).getCustomView().findViewById(R.id.tvTitle)).getText().toString());
        waitFor(() -> pageShows(zone, 0, "口袋冒险 红宝石") && pageShows(zone, 0, "火焰纹章 封印之剑"));
        // a recently played game opens its simulator detail page
        firstRecentItem(zone).performClick();
        Intent opened = shadowOf(zone).getNextStartedActivity();
        assertEquals(SimulatorGameDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7001", ((BeanGame) opened.getSerializableExtra("item")).getId());
        // Tears down in lifecycle order.
        controller.pause().stop().destroy();
    }

    @Test
    public void aZoneRowsStartFetchesThePluginFromTheStandInAndPutsTheGameFirst() throws Exception {
        // a fresh install: the launcher asks for the simulator plugin's latest version once 同意 is tapped
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Tapping 同意 on the first-launch dialog starts the plugin version fetch. The wait ends
        // once a non-empty value is stored under the plugin key.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        waitFor(() -> !SharedPreferMagic.getInstance().getString(SimulatorPluginMagic.INSTANCE.getSharedPrefKey(), "").isEmpty());
        signIn();
        SimulatorZoneActivity.Companion.start(app.get());
        ActivityController<SimulatorZoneActivity> zoneController = Robolectric.buildActivity(
                SimulatorZoneActivity.class, shadowOf(app.get()).getNextStartedActivity()).setup().visible();
        SimulatorZoneActivity zone = zoneController.get();
        waitFor(() -> pageShows(zone, 0, "火焰纹章 封印之剑") && "口袋冒险 红宝石".equals(firstRecent(zone)));

        RecyclerView list = zone.getPagerAdapter().getItem(0).getView().findViewById(R.id.recyclerView);
        // Clicks every row whose tvName matches. A missing match leaves no started intent and
        // fails below.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            if (name != null && "火焰纹章 封印之剑".contentEquals(name.getText())) {
                list.getChildAt(i).performClick();
            }
        }
        Intent opened = shadowOf(zone).getNextStartedActivity();
        assertEquals(SimulatorGameDetailActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<SimulatorGameDetailActivity> controller =
                Robolectric.buildActivity(SimulatorGameDetailActivity.class, opened).setup().visible();
        SimulatorGameDetailActivity detail = controller.get();
        // The detail loads asynchronously.
        waitFor(() -> detail.getDetailBean() != null);
        assertEquals("火焰纹章 封印之剑", detail.getDetailBean().getDetail().getTitle());

        // 开始游戏: the plugin is not installed, so its file is downloaded from the stand-in and handed to the sandbox
        detail.findViewById(R.id.llStart).performClick();
        File plugin = new File(detail.getFilesDir(), "SMLT_APK/smlt_26.apk");
        // Waits for both the downloaded file and the download dialog to close.
        waitFor(() -> plugin.exists() && !SimulatorPluginMagic.INSTANCE.getDownloadDialog().isShowing());
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast may be null when none was shown. Only a download-failure toast fails the test.
        assertFalse(toast, toast != null && toast.startsWith("模拟器下载失败"));
        controller.pause().stop().destroy();

        // back in the zone, the started game is the first recent one, and the row has no loading slot
        waitFor(() -> "火焰纹章 封印之剑".equals(firstRecent(zone)));
        RecyclerView recent = (RecyclerView) firstRecentItem(zone).getParent();
        // The row holds exactly 3 items, with no extra loading item.
        assertEquals(3, recent.getAdapter().getItemCount());
        zoneController.pause().stop().destroy();
        app.pause().stop().destroy();
    }

    @Test
    public void aSimulatorGameOpensTheSimulatorDetailPage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BeanGame game = new BeanGame();
        game.setId("7001");
        // With this classid, GameDetailActivity.start opens the simulator detail page instead of
        // the common one.
        game.setClassid("140");
        GameDetailActivity.start(from, game);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(SimulatorGameDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7001", ((BeanGame) opened.getSerializableExtra("item")).getId());
        // Runs the whole lifecycle, so the page must start and stop with this intent without
        // throwing.
        Robolectric.buildActivity(SimulatorGameDetailActivity.class, opened).setup().pause().stop().destroy();
    }
}
