package com.a3733.gamebox.ui;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.a3733.cwbgamebox.adapter.UpGameRecentPlayAdapter;
import com.a3733.cwbgamebox.event.MainTabCheckEvent;
import com.a3733.cwbgamebox.ui.home.cdetail.CommonGameDetail2Activity;
import com.a3733.cwbgamebox.ui.play.MainPlayFragment;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;
import com.a3733.cwbgamebox.ui.home.MainUpHomeFragment;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.ApiUrl;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.gamehall.MainHomeWeekWealFragment;
import com.a3733.gamebox.util.ActionUtils;
import com.a3733.gamebox.util.AppUtils;
import com.a3733.gamebox.widget.dialog.UserPrivacyAndPermissionTipsDialog;

import cn.luhaoming.libraries.magic.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher: MainActivity started as the launcher starts it, its tabs filled from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each test gets its own ApiServerRule, so the server answers and its state do not carry over
     * from one test to the next.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Starts MainActivity with the same ACTION_MAIN and CATEGORY_LAUNCHER intent a launcher sends.
     * setup() then runs create, start, postCreate, resume and visible, so the first screen is on
     * when this returns.
     */
    public static ActivityController<MainActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    /** The game titles the visible lists under root show. */
    public static List<String> shownTitles(View root) {
        List<String> titles = new ArrayList<>();
        collect(root, titles, false);
        return titles;
    }

    /**
     * Walks depth-first and gives up on a view that is not VISIBLE, together with everything under
     * it. Only text views with a RecyclerView somewhere between them and root are counted. Root's
     * own ancestors are not checked, and repeats are kept.
     */
    private static void collect(View view, List<String> titles, boolean inList) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (inList && view instanceof TextView) {
            titles.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Once a RecyclerView has been passed, inList stays true for the rest of that
                // branch. So a text view nested inside a row still counts.
                collect(group.getChildAt(i), titles, inList || view instanceof RecyclerView);
            }
        }
    }

    @Test
    public void homeAndLibraryTabsListServedGames() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        View content = activity.findViewById(android.R.id.content);
        waitFor(() -> shownTitles(content).contains("剑侠风云-高返利版"));

        // The tab is switched by posting the check event, as other screens do, rather than by
        // tapping the bar.
        RxBus.getDefault().post(new MainTabCheckEvent(MainActivity.TAB_CLASSIFY));
        // The tab and the title are awaited in one condition, so the test passes only once the
        // library tab is current and its list holds the served game.
        waitFor(() -> activity.getCurrentTab() == MainActivity.TAB_CLASSIFY
                && shownTitles(content).contains("剑侠风云-高返利版"));
        // The controller is walked through pause, stop and destroy in lifecycle order, so the
        // activity does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void checkEventForAMissingTabKeepsTheCurrentOne() throws Exception {
        // the 24112 variant has no welfare tab
        System.setProperty(AppUtils.VARIANT_PROPERTY, AppUtils.VARIANT_24112);
        // The variant property is global to the JVM, so the finally block clears it even when an
        // assertion fails. Later tests then launch the default variant.
        try {
            ActivityController<MainActivity> controller = launch();
            MainActivity activity = controller.get();
            // The welfare tab does not exist here, so this event must leave the home tab current.
            RxBus.getDefault().post(new MainTabCheckEvent(MainActivity.TAB_WELFARE));
            waitFor(() -> true);
            assertEquals(MainActivity.TAB_HOME, activity.getCurrentTab());
            RxBus.getDefault().post(new MainTabCheckEvent(MainActivity.TAB_MY));
            waitFor(() -> activity.getCurrentTab() == MainActivity.TAB_MY);
            // After switching to the mine tab, the content must still be on screen.
            assertTrue(activity.findViewById(android.R.id.content).isShown());
            controller.pause().stop().destroy();
        } finally {
            System.clearProperty(AppUtils.VARIANT_PROPERTY);
        }
    }

    @Test
    public void startedWithAnActionRunsIt() throws Exception {
        // The action travels in the "action" extra. A web action makes MainActivity start
        // WebViewActivity during setup, before anything is tapped.
        BeanAction action = new BeanAction(ActionUtils.ACTION_WEB);
        action.setWebUrl(api.server().getBaseUrl() + "h5/app/agreement");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("action", action);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void homeTabWithoutAPageOpensItsActionAndKeepsTheTab() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // The home tabs come from the server's answer, so this tab may not exist right after
        // launch.
        waitFor(() -> findTab(activity, "福利中心") != null);
        TabLayout tabs = homeTabs(activity);
        // The selection is read before the tap, so the test can check that it snaps back to this
        // position afterwards.
        int selected = tabs.getSelectedTabPosition();
        findTab(activity, "福利中心").select();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        waitFor(() -> tabs.getSelectedTabPosition() == selected);
        controller.pause().stop().destroy();
    }

    @Test
    public void homeNewOrReturnTabShowsItsServedSections() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        waitFor(() -> findTab(activity, "新人福利") != null);
        findTab(activity, "新人福利").select();
        View content = activity.findViewById(android.R.id.content);
        // A section title from this tab's answer shows up only once the tab's page has loaded its
        // sections.
        waitFor(() -> shownTitles(content).contains("648元代金券"));
        controller.pause().stop().destroy();
    }

    @Test
    public void mineTabShowsTheSignedInUsersEntries() throws Exception {
        // Sign-in happens before launch, so the mine page is built for a signed-in user. The
        // finally block logs out because UserMagic is a singleton shared by later tests.
        signIn();
        try {
            ActivityController<MainActivity> controller = launch();
            MainActivity activity = controller.get();
            RxBus.getDefault().post(new MainTabCheckEvent(MainActivity.TAB_MY));
            View content = activity.findViewById(android.R.id.content);
            waitFor(() -> activity.getCurrentTab() == MainActivity.TAB_MY && shownTitles(content).contains("我的游戏"));
            controller.pause().stop().destroy();
        } finally {
            UserMagic.getInstance().logout();
        }
    }

    @Test
    public void recreatedWhileItsAnswersAreOnTheWayNothingCrashes() throws Exception {
        ActivityController<MainActivity> controller = launch();
        // The week-welfare page exists only after the home has added it and created its view. Both
        // must hold before onRefresh is called.
        waitFor(() -> weekWealPage(controller.get()) != null && weekWealPage(controller.get()).getView() != null);
        // the week's welfare page is pulled to refresh as the device turns
        weekWealPage(controller.get()).onRefresh();
        // The refresh's answers are still on their way when the activity is rebuilt.
        // waitForAnswers then delivers them after the old page is gone.
        controller.recreate();
        ApiServerRule.waitForAnswers();
        // The view is looked up on controller.get() after recreate, which is the new activity and
        // not the destroyed one.
        View content = controller.get().findViewById(android.R.id.content);
        waitFor(() -> shownTitles(content).contains("剑侠风云-高返利版"));
        controller.pause().stop().destroy();
    }

    @Test
    public void mineAssetsOpenTheRechargeGoldAndSavingCardPages() throws Exception {
        signIn();
        try {
            MainActivity activity = launch().get();
            RxBus.getDefault().post(new MainTabCheckEvent(MainActivity.TAB_MY));
            waitFor(() -> activity.findViewById(R.id.tvRecharge) != null);
            ApiServerRule.waitForAnswers();
            String base = api.server().getBaseUrl();
            assertEquals(base + "h5/webapp/recharge", openedPage(activity, R.id.tvRecharge));
            assertEquals(base + "h5/webapp/gold", openedPage(activity, R.id.llGold));
            // The saving-card address is compared with ApiUrl's own value, not with the rule's
            // base address as the two pages above are.
            assertEquals(ApiUrl.WebApp.getMoneyCardUrl(), openedPage(activity, R.id.clSqk));
        } finally {
            UserMagic.getInstance().logout();
        }
    }

    @Test
    public void aFreshLaunchAsksToAgreeToThePrivacyNoticeAndARefusalCloses() throws Exception {
        MainActivity activity = launch().get();
        // findFirst().get() throws when no privacy dialog was shown, so this line alone already
        // fails the test if the notice is missing.
        Dialog notice = ShadowDialog.getShownDialogs().stream()
                .filter(UserPrivacyAndPermissionTipsDialog.class::isInstance).findFirst().get();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.btnDisagree).performClick();
        assertTrue(activity.isFinishing());
        // After a refusal the flag still reads true.
        assertTrue(SharedPreferMagic.getInstance().isShowPrivacyAndPermissionTips());
    }

    @Test
    public void aGuestSignsInFromTheMineTab() throws Exception {
        MainActivity activity = launch().get();
        RxBus.getDefault().post(new MainTabCheckEvent(MainActivity.TAB_MY));
        waitFor(() -> activity.findViewById(R.id.llUser) != null);
        // getNextStartedActivity removes the intent it returns. Emptying the queue here makes the
        // next call return the intent of the tap and not one from launch.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the launch opened before
        }
        activity.findViewById(R.id.llUser).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HwLoginActivity.class.getName(), next.getComponent().getClassName());
        HwLoginActivity login = Robolectric.buildActivity(HwLoginActivity.class, next).setup().get();
        ApiServerRule.fillSignInForm(login, "test3733", "wrong-one");
        // passDoubleTapGuard runs before each tap on the login button, the second one included.
        passDoubleTapGuard();
        login.binding.btnLogin.performClick();
        ApiServerRule.waitForAnswers();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        login.binding.etPassword.setText("123456");
        passDoubleTapGuard();
        login.binding.btnLogin.performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        TextView nickname = activity.findViewById(R.id.tvNickname);
        // The nickname leaves the not-signed-in text only once the sign-in has reached the mine
        // page of the first activity.
        waitFor(() -> !activity.getString(R.string.my_self_not_login).contentEquals(nickname.getText()));
        UserMagic.getInstance().logout();
    }

    @Test
    public void aSignedInUsersRecentlyPlayedGameOnTheHomeOpensItsDetail() throws Exception {
        signIn();
        try {
            ActivityController<MainActivity> controller = launch();
            MainActivity activity = controller.get();
            View content = activity.findViewById(android.R.id.content);
            // The row is found before its items arrive, so both the row and a first child are
            // awaited.
            waitFor(() -> recentPlayRow(content) != null && recentPlayRow(content).getChildCount() > 0);
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // what the launch opened before
            }
            // Child 0 is the first entry of the recent row. The id check below expects it to be
            // the latest played game.
            recentPlayRow(content).getChildAt(0).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonGameDetail2Activity.class.getName(), next.getComponent().getClassName());
            // the latest played game of my_games.json
            assertEquals("1002", ((BeanGame) next.getSerializableExtra(GameDetailActivity.EXTRA_ITEM)).getId());
            controller.pause().stop().destroy();
        } finally {
            UserMagic.getInstance().logout();
        }
    }

    @Test
    public void recreatedOnThePlayTabShowsOnlyOneTab() throws Exception {
        ActivityController<MainActivity> controller = launch();
        RxBus.getDefault().post(new MainTabCheckEvent(MainActivity.TAB_PLAY));
        waitFor(() -> controller.get().getCurrentTab() == MainActivity.TAB_PLAY);
        // Rebuilding restores the fragments the manager held, so a page added again on create
        // would sit beside the restored one. Counting the visible home and play pages catches
        // that.
        controller.recreate();
        waitFor(() -> true);
        long shown = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> (f instanceof MainUpHomeFragment || f instanceof MainPlayFragment) && f.isVisible())
                .count();
        assertEquals(1, shown);
        controller.pause().stop().destroy();
    }

    /** The home's 最近在玩 row: the list of UpGameRecentPlayAdapter under root, or null. */
    private static RecyclerView recentPlayRow(View root) {
        // Depth-first: the first list backed by UpGameRecentPlayAdapter wins, and visibility is
        // not checked.
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof UpGameRecentPlayAdapter) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = recentPlayRow(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The address of the web page that a tap on the view opens. */
    private static String openedPage(MainActivity activity, int viewId) {
        // Emptying the queue first makes the intent read after the click the one this tap started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the launch opened before
        }
        activity.findViewById(viewId).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // Returns null when the intent carries no EXTRA_URL.
        return next.getStringExtra(WebViewActivity.EXTRA_URL);
    }

    private static TabLayout homeTabs(MainActivity activity) {
        // This expects the activity's first fragment to be MainUpHomeFragment. Any other first
        // fragment throws ClassCastException, and an empty list throws IndexOutOfBoundsException.
        MainUpHomeFragment home = (MainUpHomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        return home.getBinding().tabLayout;
    }

    private static MainHomeWeekWealFragment weekWealPage(MainActivity activity) {
        MainUpHomeFragment home = (MainUpHomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof MainHomeWeekWealFragment) {
                return (MainHomeWeekWealFragment) page;
            }
        }
        // Null until the home has added the week-welfare page as a child.
        return null;
    }

    private static TabLayout.Tab findTab(MainActivity activity, String title) {
        TabLayout tabs = homeTabs(activity);
        // Only tabs with a custom view holding tabTitle are compared. The first match is returned,
        // and null comes back when no tab has that title.
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            View custom = tabs.getTabAt(i).getCustomView();
            TextView name = custom == null ? null : custom.findViewById(R.id.tabTitle);
            if (name != null && title.contentEquals(name.getText())) {
                return tabs.getTabAt(i);
            }
        }
        return null;
    }
}
