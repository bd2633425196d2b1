package com.tencent.qqminisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;
import com.a3733.gamebox.widget.dialog.UserPrivacyAndPermissionTipsDialog;
import com.tencent.qqminisdk.activity.JumpActivity;
import com.tencent.qqminisdk.manager.QQMiniGameManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Opening a QQ mini game from a share link (a3733qm://…), with the app already running. */
@RunWith(RobolectricTestRunner.class)
public class JumpActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * This turns the privacy notice off so MainActivity goes straight on. The fresh-install test
     * turns it back on before it calls launch.
     */
    @Before
    public void setUp() {
        SharedPreferMagic.getInstance().setShowPrivacyAndPermissionTips(false);
    }

    /**
     * This is set only by launch, and tearDown uses it. Every test must call launch first, or
     * tearDown fails on null.
     */
    private ActivityController<MainActivity> app;

    /** The app started from the launcher, once it has applied the start-up config (which names the QQ platform). */
    private ActivityController<MainActivity> launch() throws InterruptedException {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        // Setup returns before the config is stored, so this polls until the platform id is
        // non-empty.
        ApiServerRule.waitFor(() -> !SharedPreferMagic.getInstance().getQqMiniGamePlatformId().isEmpty());
        return app;
    }

    @After
    public void tearDown() {
        // The user state is shared through getInstance, so logging out keeps one test's sign-in
        // from leaking into the next.
        UserMagic.getInstance().logout();
        app.pause().stop().destroy();
    }

    private static JumpActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ActivityController<JumpActivity> controller = Robolectric.buildActivity(JumpActivity.class, intent);
        // Not being the task root makes JumpActivity handle the link itself. As task root it wraps
        // the link for MainActivity instead.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        // This runs pending main-thread work so toasts and started activities can be seen before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void aSignedInUserGetsTheLinkedMiniGame() throws Exception {
        launch();
        ApiServerRule.signIn();
        open("a3733qm://minisdk/open?ext={aid=1112223334}");
        // This toast is how starting the game ends in tests. A guest would have been sent to
        // MainActivity instead.
        assertEquals("QQ小游戏暂不支持在此打开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestSignsInOnTheMainScreenThenTheLinkOpensAgain() throws Exception {
        launch();
        String link = "a3733qm://minisdk/open?ext={aid=1112223334}";
        JumpActivity jump = open(link);
        Intent next = shadowOf(jump).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The link travels in the "uri" extra so MainActivity can open it again after sign-in.
        assertEquals(link, next.getStringExtra("uri"));
        assertTrue(jump.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A guest is sent to sign in first. The link is started only after signIn.
        assertEquals(HwLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ApiServerRule.signIn();
        assertOpensThroughJumpActivity(shadowOf(main).getNextStartedActivity(), link);
    }

    @Test
    public void asTheTasksRootTheLinkGoesThroughTheMainScreen() throws Exception {
        launch();
        ApiServerRule.signIn();
        String link = "a3733qm://minisdk/open?ext={aid=1112223334}";
        ActivityController<JumpActivity> controller = Robolectric.buildActivity(JumpActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // As task root, JumpActivity must route the link through MainActivity so the app starts
        // beneath the game.
        shadowOf(controller.get()).setIsTaskRoot(true);
        controller.setup();
        Intent wrapped = shadowOf(controller.get()).getNextStartedActivity();
        // This checks by resolving rather than by component, so an implicit intent passes too.
        assertEquals(MainActivity.class.getName(), resolve(wrapped));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, wrapped).setup().get();
        assertOpensThroughJumpActivity(shadowOf(main).getNextStartedActivity(), link);
    }

    @Test
    public void onAFreshInstallTheLinkWaitsForThePrivacyNoticeThenTheGuestsSignIn() throws Exception {
        SharedPreferMagic.getInstance().setShowPrivacyAndPermissionTips(true);
        launch();
        String link = "a3733qm://minisdk/open?ext={aid=1112223334}";
        Intent wrapped = shadowOf(open(link)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), resolve(wrapped));

        // the running MainActivity (singleTask) gets the link
        MainActivity main = app.newIntent(wrapped).get();
        // While the notice is pending, nothing is started. The link waits for the user to agree.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog notice = ShadowDialog.getShownDialogs().stream()
                .filter(UserPrivacyAndPermissionTipsDialog.class::isInstance).findFirst().get();
        notice.findViewById(R.id.btnAgree).performClick();
        assertEquals(HwLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ApiServerRule.signIn();
        Intent again = shadowOf(main).getNextStartedActivity();
        assertOpensThroughJumpActivity(again, link);
        open(again.getDataString());
        // The aid inside ext becomes the app id: ext={aid=1112223334} gives "1112223334".
        assertEquals("1112223334", QQMiniGameManager.get().getLastAppId());

        // agreed once, the notice is not shown again
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(UserPrivacyAndPermissionTipsDialog.class::isInstance).count());
    }

    private static String resolve(Intent intent) {
        // resolveActivity gives null when nothing matches. This line then throws, which fails the
        // test.
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    private static void assertOpensThroughJumpActivity(Intent intent, String link) {
        assertEquals(link, intent.getDataString());
        assertEquals(JumpActivity.class.getName(), resolve(intent));
    }

    @Test
    public void aLinkWithoutTheGamesAppIdIsRefused() throws Exception {
        launch();
        ApiServerRule.signIn();
        // Here ext is present but its aid is empty, so the link gets past parsing and is refused
        // on the id.
        JumpActivity jump = open("a3733qm://minisdk/open?ext={\"aid\":\"\"}");
        assertEquals("游戏appId为空，无法跳转", ShadowToast.getTextOfLatestToast());
        assertTrue(jump.isFinishing());
    }

    @Test
    public void aLinkWithNeitherLinkNorGameIsRefused() throws Exception {
        launch();
        ApiServerRule.signIn();
        // Here there is no ext at all, so the link is refused earlier, when it is read.
        JumpActivity jump = open("a3733qm://minisdk/open?scene=1");
        assertEquals("schema解析link为空，无法跳转", ShadowToast.getTextOfLatestToast());
        assertTrue(jump.isFinishing());
    }
}
