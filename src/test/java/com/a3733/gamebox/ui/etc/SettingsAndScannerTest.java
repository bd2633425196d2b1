package com.a3733.gamebox.ui.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import android.app.AlertDialog;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.ApiUrl;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndScannerTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Clears the double-tap guard, clicks, then drains the main looper so posted work such as
     * dialogs and started activities has run before the caller asserts.
     */
    private static void tap(View view) {
        ApiServerRule.passDoubleTapGuard();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the newest dialog; it must be an AlertDialog or the cast
     * throws. Idling afterwards lets the confirmed action finish.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void legalPageOpensAndClearCacheEmptiesTheCache() throws Exception {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = c.get();
        tap(activity.itemPrivacy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ApiUrl.App.getPrivacyUrl(), intent.getStringExtra(WebViewActivity.EXTRA_URL));

        // A non-empty file in the cache directory, 4096 zero bytes, so its removal shows clearing
        // reached the files on disk.
        File junk = new File(activity.getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[4096]);
        tap(activity.itemClearCache);
        // The file is checked only after the confirm dialog is accepted; tapping the item alone
        // asks first.
        confirm();
        assertFalse(junk.exists());
        c.destroy();
    }

    @Test
    public void signOutReturnsToGuest() throws Exception {
        // Signed in before the screen is built, so the logout button is already visible at setup.
        ApiServerRule.signIn();
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = c.get();
        assertEquals(View.VISIBLE, activity.btnLogout.getVisibility());
        tap(activity.btnLogout);
        confirm();
        assertFalse(UserMagic.getInstance().isLoggedIn());
        // Signing out also closes settings.
        assertTrue(activity.isFinishing());
        c.destroy();
    }

    @Test
    public void switchesAreSaved() {
        SettingsNotificationActivity notification = Robolectric.buildActivity(SettingsNotificationActivity.class).setup().get();
        // Checking the switch saves at once; there is no save step.
        notification.itemDND.getSwitchRight().setChecked(true);
        assertTrue(SharedPreferMagic.getInstance().isNotificationDndEnable());
        assertTrue(notification.btnDND.isEnabled());

        AppSettingsActivity app = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // Toggles against the current value, so the test proves a change whatever the default is.
        boolean before = SharedPreferMagic.getInstance().isCheckGameUpdate();
        app.itemCheckGameUpdate.getSwitchRight().setChecked(!before);
        assertEquals(!before, SharedPreferMagic.getInstance().isCheckGameUpdate());
    }

    /** The Y plane of a frame showing a QR code of the text. */
    private static byte[] frameOf(String text, int size) throws Exception {
        // Modules are drawn dark (0) on white (255) in the luminance plane; matrix.get takes x
        // before y.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // A YUV 4:2:0 frame: for 240, 57,600 luma bytes plus 28,800 chroma bytes gives 86,400. The
        // chroma bytes stay zero, as the reader needs only luminance.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void scannedWebAddressOpensTheWebPageAndOtherTextTheCopyDialog() throws Exception {
        // a fixed address: the decoder misses the codes drawn for some of the stand-in's port numbers
        String url = "http://localhost/h5/app/privacy";
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        assertTrue(activity.qrCodeReaderView.decodeFrame(frameOf(url, 240), 240, 240));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra(WebViewActivity.EXTRA_URL));
        // A web address closes the scanner once the page is opened.
        assertTrue(activity.isFinishing());
        // The empty default makes the check fail when nothing was saved.
        String history = activity.getSharedPreferences("qrcode_history", Context.MODE_PRIVATE).getString("list", "");
        assertTrue(history.contains(url));

        QRCodeActivity second = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        assertTrue(second.qrCodeReaderView.decodeFrame(frameOf("3733 game box", 240), 240, 240));
        // Other text shows a dialog posted to the main looper, hence the idle; the scanner stays
        // open.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(second.isFinishing());
    }

    @Test
    public void h5PageLoadsItsAddressAndBackAsksBeforeLeaving() {
        // Any running activity serves as the context for start(); its intent is read back and
        // launched by hand.
        Context context = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        String url = api.server().getBaseUrl() + "h5/app/privacy";
        H5WebViewActivity.start(context, url);
        Intent intent = shadowOf((android.app.Activity) context).getNextStartedActivity();
        H5WebViewActivity activity = Robolectric.buildActivity(H5WebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        // The first back press only asks; leaving happens when the dialog is confirmed.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        confirm();
        assertTrue(activity.isFinishing());
    }
}
