package com.a3733.cwbgamebox.widget.dialog;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.a3733.gamebox.etc.JsBridge;
import com.a3733.gamebox.magic.ConfigsMagic;
import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SVIP upgrade dialog (no first-commit code shows it yet): it loads the configured week-upgrade page with
 * the "BOX" bridge, and closes when the page sends its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateSvipDialogTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @After
    public void forgetConfiguration() {
        // The configuration singleton outlives the test, so it is reset to an empty data bean;
        // otherwise the next test would still see the week-upgrade address loaded here.
        ConfigsMagic.getInstance().applyIndexData(null, new JBeanIndexExtra.DataBean(), false, false);
    }

    /**
     * The index configuration is loaded before the dialog is built, because the dialog reads the
     * page address from it when shown.
     */
    private static UpdateSvipDialog show(FragmentActivity activity, boolean[] dismissed) throws Exception {
        boolean[] loaded = {false};
        ConfigsMagic.getInstance().requestIndexData(activity, false, false, () -> loaded[0] = true);
        waitFor(() -> loaded[0]);
        UpdateSvipDialog dialog = new UpdateSvipDialog(activity, () -> {
            dismissed[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        dialog.show(activity.getSupportFragmentManager(), "svip");
        // Idling commits the fragment transaction and creates the web view, so the caller can read
        // binding right away.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void theWeekUpgradePageClosesTheDialogWithItsAnswer() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] dismissed = {false};
        UpdateSvipDialog dialog = show(activity, dismissed);

        WebView webView = dialog.binding.webView;
        assertEquals("https://www.portal.example/svip/week-upgrade", shadowOf(webView).getLastLoadedUrl());
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("BOX");
        // This calls the bridge directly, the way the page would through "BOX". Its answer may be
        // posted, so the looper is idled before the asserts.
        bridge.svipReceive("{\"closeDialog\":1}");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dismissed[0]);
        assertFalse(dialog.isAdded());
    }
}
