package com.a3733.gamebox.widget.dialog;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.AppVersionMagic;
import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app's update check: a newer version is offered in the upgrade dialog, whose button opens its download. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void aNewerVersionIsOfferedWithItsDownload() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] finished = {false};
        AppVersionMagic magic = new AppVersionMagic(activity);
        magic.setUpdateCallback(new AppVersionMagic.UpdateCallback() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        // the check at start-up: quiet, no tip when up to date
        magic.checkUpdate(false, true);

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        UpgradeDialog dialog = (UpgradeDialog) ShadowDialog.getLatestDialog();
        assertEquals("2.0.0", ((TextView) dialog.findViewById(R.id.tvVersion)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tvInfo)).getText().toString().contains("首页改版"));

        dialog.getBtnUpdate().performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://download.example/gamebox-2.0.0.apk", download.getDataString());
        assertFalse(dialog.isShowing());
        waitFor(() -> finished[0]);
    }
}
