package com.a3733.cwbgamebox.ui.sdk;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.a3733.cwbgamebox.widget.dialog.SdkAuthorizedLoginDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Entering the box from a game's SDK: the game's signed-in account offered to the box, then the intent's action. */
@RunWith(RobolectricTestRunner.class)
public class SdkEnterActivityTest {

    /**
     * The "wu" extra decoded; the web page must receive this decoded address, not the encoded one.
     */
    private static final String PAGE = "https://www.portal.example/event";

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** Started as a game's SDK starts it: its token, package, name, and the action to open (a web page). */
    private static SdkEnterActivity enter(String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkEnterActivity.class);
        intent.putExtra("tk", token);
        intent.putExtra("pn", "com.example.jxfy");
        intent.putExtra("gameName", "剑侠风云");
        intent.putExtra("isPortrait", true);
        intent.putExtra("ac", 13);
        // The page address travels URL-encoded, as a game's SDK sends it, and must come out equal
        // to PAGE.
        intent.putExtra("wu", "https%3A%2F%2Fwww.portal.example%2Fevent");
        return Robolectric.buildActivity(SdkEnterActivity.class, intent).setup().get();
    }

    private static SdkAuthorizedLoginDialog dialogOf(SdkEnterActivity activity) throws InterruptedException {
        // The dialog getter stays null until the dialog is made, so both its presence and its
        // showing are polled before returning it.
        waitFor(() -> activity.getAuthorizedLoginDialog() != null && activity.getAuthorizedLoginDialog().isShowing());
        return activity.getAuthorizedLoginDialog();
    }

    /** The box opens the intent's page over the main screen. */
    private static void assertActionRun() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Peeking leaves the intent queued, so the loop below still collects it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Map<String, Intent> started = new HashMap<>();
        // Drains every started intent into a map by class name, so the order in which the main
        // screen and the web page start does not matter; a later intent for the same class
        // replaces an earlier one.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            started.put(i.getComponent().getClassName(), i);
        }
        assertTrue(started.containsKey(MainActivity.class.getName()));
        assertEquals(PAGE, started.get(WebViewActivity.class.getName()).getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void guestAgreesAndSignsInWithTheGamesAccountThenTheActionRuns() throws Exception {
        SdkEnterActivity activity = enter("sdk-test3733");
        // The privacy tips are still on in this test, so the first dialog is the one with
        // btnAgree; the other tests switch the tips off instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        SdkAuthorizedLoginDialog dialog = dialogOf(activity);
        // A guest sees "登录" on the button, and the game account's nickname and phone are shown
        // before anything is sent.
        assertEquals("登录", dialog.getBinding().tvLogin.getText().toString());
        assertEquals("测试玩家", dialog.getBinding().tvNickname.getText().toString());
        assertEquals("13800000001", dialog.getBinding().tvAccount.getText().toString());

        dialog.getBinding().tvLogin.performClick();
        waitForAnswers();
        assertEquals("10001", UserMagic.getInstance().getUserId());
        assertFalse(dialog.isShowing());
        assertActionRun();
    }

    @Test
    public void anotherSignedInAccountIsSwitchedToTheGamesOne() throws Exception {
        signIn();
        // Tips off, so the authorized-login dialog is the first thing shown.
        SharedPreferMagic.getInstance().setShowPrivacyAndPermissionTips(false);
        SdkAuthorizedLoginDialog dialog = dialogOf(enter("sdk-official3733"));
        // With another account already signed in the same button reads "切换", and clicking it
        // replaces user 10001 with 10002.
        assertEquals("切换", dialog.getBinding().tvLogin.getText().toString());

        dialog.getBinding().tvLogin.performClick();
        waitForAnswers();
        assertEquals("10002", UserMagic.getInstance().getUserId());
    }

    @Test
    public void unknownTokenIsRefusedAndTheActionRunsAsGuest() throws Exception {
        SharedPreferMagic.getInstance().setShowPrivacyAndPermissionTips(false);
        SdkEnterActivity activity = enter("sdk-expired");
        // A refused token shows no login dialog, yet the action still runs and the user stays
        // signed out.
        assertActionRun();
        assertNull(activity.getAuthorizedLoginDialog());
        assertFalse(UserMagic.getInstance().isLoggedIn());
    }
}
