package com.a3733.gamebox.widget.dialog;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.gamebox.util.NewNewIndexDialogController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launch dialogs (on a fresh install, once the privacy notice is agreed): the launcher checks the app's
 * version, a newer one is offered in the upgrade dialog, whose button opens its download; then come the home's dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {

    private static final String DOWNLOAD = "https://download.example/gamebox-2.0.0.apk";

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void theLauncherOffersANewerVersionWithItsDownloadThenTheHomesDialogs() throws Exception {
        MainActivity activity = MainActivityTest.launch().get();
        // a fresh install: only the privacy notice, until it is agreed
        ApiServerRule.waitForAnswers();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof UserPrivacyAndPermissionTipsDialog);
        notice.findViewById(R.id.btnAgree).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        UpgradeDialog dialog = (UpgradeDialog) ShadowDialog.getLatestDialog();
        assertEquals("2.0.0", ((TextView) dialog.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("56.8MB", ((TextView) dialog.findViewById(R.id.tvSize)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tvInfo)).getText().toString().contains("首页改版"));

        dialog.getBtnUpdate().performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(DOWNLOAD, download.getDataString());
        assertFalse(dialog.isShowing());

        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theHomesUserCheckKeepsTheUserSignedInWhenTheServerCantBeReached() throws Exception {
        ApiServerRule.signIn();
        ActivityController<MainActivity> controller = MainActivityTest.launch();
        ApiServerRule.waitForAnswers();
        // shown again, the home refreshes the user before its dialogs; the connection has dropped meanwhile
        api.server().stop();
        NewNewIndexDialogController.getInstance().refreshUserAndShow(controller.get(), 7);
        ApiServerRule.waitForAnswers();
        assertTrue(UserMagic.getInstance().isLoggedIn());
        controller.pause().stop().destroy();
    }
}
