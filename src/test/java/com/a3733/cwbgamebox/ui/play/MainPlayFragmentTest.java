package com.a3733.cwbgamebox.ui.play;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.a3733.cwbgamebox.ui.home.NewAppManagerActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.cwbgamebox.event.MainTabCheckEvent;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.MainActivityTest;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import cn.luhaoming.libraries.magic.RxBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The play tab: its channels, my games with their counters and sub-tabs, the lists by kind, reservations, the app manager. */
@RunWith(RobolectricTestRunner.class)
public class MainPlayFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @After
    public void signOut() {
        UserMagic.getInstance().logout();
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            View custom = tabs.getTabAt(i).getCustomView();
            TextView title = custom == null ? null : custom.findViewById(R.id.tabTitle);
            titles.add(title == null ? String.valueOf(tabs.getTabAt(i).getText()) : title.getText().toString());
        }
        return titles;
    }

    /** The text of the first shown view of this id under root (the list's rows repeat ids), or "". */
    private static String text(View root, int id) {
        if (root == null) {
            return "";
        }
        if (root.getId() == id && root instanceof TextView && root.isShown()) {
            return ((TextView) root).getText().toString();
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                String found = text(group.getChildAt(i), id);
                if (!found.isEmpty()) {
                    return found;
                }
            }
        }
        return "";
    }

    private static View shownView(View root, int id) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownView(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends Fragment> T host(T fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void playTabShowsItsChannelsAndMyGames() throws Exception {
        signIn();
        ActivityController<MainActivity> controller = MainActivityTest.launch();
        MainActivity activity = controller.get();
        RxBus.getDefault().post(new MainTabCheckEvent(MainActivity.TAB_PLAY));
        waitFor(() -> activity.getCurrentTab() == MainActivity.TAB_PLAY);
        MainPlayFragment play = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainPlayFragment) {
                play = (MainPlayFragment) f;
            }
        }
        MainPlayFragment page = play;
        waitFor(() -> page.getTabLayout().getTabCount() == 7);
        assertEquals(List.of("我的游戏", "游戏库", "云挂机", "PC云游戏", "模拟器", "小游戏", "H5游戏"), tabTitles(page.getTabLayout()));

        MyGameFragment myGames = (MyGameFragment) page.getPagerAdapter().getItem(0);
        waitFor(() -> myGames.getView() != null && "2".equals(text(myGames.getView(), R.id.tvPlayNumber)));
        assertEquals("2.5", text(myGames.getView(), R.id.tvGameTime));
        assertEquals("小时", text(myGames.getView(), R.id.tvUnit));
        assertEquals(List.of("在玩", "已装", "可更新", "下载", "预约"), tabTitles(myGames.getTabLayout()));

        // the first sub-tab lists the games being played, most recent first
        Fragment playing = myGames.getPagerAdapter().getItem(0);
        waitFor(() -> playing.getView() != null
                && MainActivityTest.shownTitles(playing.getView()).containsAll(List.of("三国无双GM版", "剑侠风云-高返利版")));
        List<String> shown = MainActivityTest.shownTitles(playing.getView());
        assertTrue(shown.indexOf("三国无双GM版") < shown.indexOf("剑侠风云-高返利版"));
        controller.pause().stop().destroy();
    }

    @Test
    public void theEmptySimulatorListsButtonGoesToTheGameLibrary() throws Exception {
        signIn();
        MainActivity activity = MainActivityTest.launch().get();
        RxBus.getDefault().post(new MainTabCheckEvent(MainActivity.TAB_PLAY));
        waitFor(() -> activity.getCurrentTab() == MainActivity.TAB_PLAY);
        MainPlayFragment page = (MainPlayFragment) activity.getSupportFragmentManager().findFragmentByTag("main_tab_2");
        waitFor(() -> page.getTabLayout().getTabCount() == 7);
        page.getTabLayout().getTabAt(4).select();
        Fragment simulators = page.getPagerAdapter().getItem(4);
        waitFor(() -> "去游戏库逛逛".equals(text(simulators.getView(), R.id.tvEmptyButton)));

        shownView(simulators.getView(), R.id.tvEmptyButton).performClick();
        waitFor(() -> page.getTabLayout().getSelectedTabPosition() == 1);
    }

    @Test
    public void anEmptyListOfOneKindShowsItsTextAndButton() throws Exception {
        signIn();
        PlayListFragment list = host(PlayListFragment.Companion.newInstance(5, 0));
        waitFor(() -> "暂无玩过的模拟器游戏".equals(text(list.getView(), R.id.tvEmpty)));
        assertEquals("去游戏库逛逛", text(list.getView(), R.id.tvEmptyButton));

        // a kind with games lists them instead
        PlayListFragment h5 = host(PlayListFragment.Companion.newInstance(7, 0));
        waitFor(() -> MainActivityTest.shownTitles(h5.getView()).contains("弓箭手大作战"));
        assertEquals("", text(h5.getView(), R.id.tvEmpty));
    }

    @Test
    public void theInstalledListTakesInAGameInstalledWhileItIsOpen() throws Exception {
        SharedPreferMagic.getInstance().setAppManagerGetInstalledApp(true);
        PlayListFragment installed = host(PlayListFragment.Companion.newInstance(1, 1));
        waitFor(() -> "暂无已装的游戏".equals(text(installed.getView(), R.id.tvEmpty)));

        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.jianxia";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(installed.requireActivity().getPackageManager()).installPackage(game);
        installed.requireActivity().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + game.packageName)));
        waitFor(() -> "".equals(text(installed.getView(), R.id.tvEmpty)));
        assertTrue(MainActivityTest.shownTitles(installed.getView()).contains("剑侠风云-高返利版"));
    }

    @Test
    public void reservedGamesAreUnsubscribedInABatch() throws Exception {
        signIn();
        MyGameSubscribeFragment page = host(MyGameSubscribeFragment.Companion.newInstance(1, 4));
        try {
            waitFor(() -> page.getPreGameList().size() == 2 && !text(page.getView(), R.id.tvEdit).isEmpty());
        } catch (AssertionError e) {
            throw new AssertionError(page.getPreGameList().size() + " " + MainActivityTest.shownTitles(page.getView()), e);
        }
        shownView(page.getView(), R.id.tvEdit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> dialog != null && dialog.isShowing());
        dialog.findViewById(R.id.batchManagePreList).performClick();
        waitFor(() -> page.getEditAdapter() != null && page.getEditAdapter().getItems().size() == 2
                && page.getBinding().editRecyclerView.getChildCount() >= 2);
        assertEquals("删除(0)", page.getBinding().tvBtn.getText().toString());

        BeanGame first = page.getEditAdapter().getItems().get(0);
        page.getBinding().editRecyclerView.getChildAt(0).performClick();
        assertEquals("删除(1)", page.getBinding().tvBtn.getText().toString());
        page.getBinding().tvBtn.performClick();
        waitFor(() -> "已从列表删除1款游戏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, page.getPreGameList().size());
        assertFalse(page.getPreGameList().contains(first));

        // the stand-in forgot the reservation: a fresh list holds only the other game
        MyGameSubscribeFragment again = host(MyGameSubscribeFragment.Companion.newInstance(1, 4));
        waitFor(() -> again.getPreGameList().size() == 1);
        assertFalse(first.getId().equals(again.getPreGameList().get(0).getId()));
    }

    @Test
    public void guestsHaveNoReservationsToEdit() throws Exception {
        UserMagic.getInstance().logout();
        MyGameSubscribeFragment page = host(MyGameSubscribeFragment.Companion.newInstance(1, 4));
        waitFor(() -> "暂无已预约的游戏".equals(text(page.getView(), R.id.tvEmpty)));
        assertEquals("", text(page.getView(), R.id.tvEdit));
    }

    @Test
    public void appManagerOpensWithItsTabs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAppManagerActivity.class).putExtra("index", 3);
        ActivityController<NewAppManagerActivity> controller = Robolectric.buildActivity(NewAppManagerActivity.class, intent).setup();
        NewAppManagerActivity activity = controller.get();
        assertEquals(List.of("在玩", "可更新", "下载", "预约", "收藏"), tabTitles(activity.getTabLayout()));
        assertEquals(3, activity.getViewPager().getCurrentItem());

        // opened again while it runs, it turns to the tab asked for
        controller.newIntent(new Intent(intent).putExtra("index", 1));
        assertEquals(1, activity.getViewPager().getCurrentItem());
        controller.pause().stop().destroy();
    }
}
