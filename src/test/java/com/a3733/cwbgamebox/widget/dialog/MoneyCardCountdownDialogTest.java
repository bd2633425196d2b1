package com.a3733.cwbgamebox.widget.dialog;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.a3733.gamebox.magic.ConfigsMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The money card's countdown prompt (no first-commit code shows it yet): while the configured countdown runs,
 * its buy button opens the money card's page for a signed-in user; a guest is sent to sign in; once it has
 * ended the button only says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyCardCountdownDialogTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @After
    public void forgetConfiguration() {
        // ConfigsMagic is a single shared instance. Applying empty data clears the countdown so
        // the next test starts without one.
        ConfigsMagic.getInstance().applyIndexData(null, new JBeanIndexExtra.DataBean(), false, false);
    }

    /** The stand-in's configuration, with a countdown ending endTime (seconds) when endTime is above 0. */
    private static void loadConfiguration(FragmentActivity activity, long endTime) throws Exception {
        // A one-element array lets the anonymous listener hand the result out.
        JBeanIndexExtra.DataBean[] data = {null};
        HttpApi.getInstance().getIndexExtra(activity, false, false, false, new ResponseListener<JBeanIndexExtra>() {
            @Override
            public void onOk(JBeanIndexExtra bean) {
                data[0] = bean.getData();
            }
        });
        // Waits for the server's answer before it is edited.
        waitFor(() -> data[0] != null);
        // With 0 or below, the data is applied as the server sent it, without a countdown.
        if (endTime > 0) {
            JBeanIndexExtra.CountDownBean countDown = new JBeanIndexExtra.CountDownBean();
            countDown.setEndTime(endTime);
            data[0].setCountDown(countDown);
        }
        // Applied to ConfigsMagic, which is where the dialog reads the countdown.
        ConfigsMagic.getInstance().applyIndexData(activity, data[0], false, false);
    }

    @Test
    public void buyOpensTheMoneyCardPage() throws Exception {
        ApiServerRule.signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The end time is in seconds, one hour ahead. For example, 1,700,000,000 s becomes
        // 1,700,003,600.
        loadConfiguration(activity, System.currentTimeMillis() / 1000 + 3600);

        MoneyCardCountdownDialog dialog = new MoneyCardCountdownDialog(activity);
        dialog.show();
        ApiServerRule.passDoubleTapGuard();
        dialog.binding.btnBuy.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The signed-in path opens the page and then closes the dialog.
        assertTrue(opened.getStringExtra(WebViewActivity.EXTRA_URL).endsWith("webapp/moneyCard"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aGuestIsSentToSignIn() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        loadConfiguration(activity, System.currentTimeMillis() / 1000 + 3600);

        MoneyCardCountdownDialog dialog = new MoneyCardCountdownDialog(activity);
        dialog.show();
        ApiServerRule.passDoubleTapGuard();
        dialog.binding.btnBuy.performClick();

        assertEquals(HwLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A guest is sent to sign in while the dialog stays open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anEndedCountdownOnlySaysSo() throws Exception {
        ApiServerRule.signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the stand-in configures no countdown: it has ended
        loadConfiguration(activity, 0);
        // No late answer may rewrite the configuration before it is checked for null.
        waitForAnswers();
        assertNull(ConfigsMagic.getInstance().getCountDownBean());

        MoneyCardCountdownDialog dialog = new MoneyCardCountdownDialog(activity);
        dialog.show();
        ApiServerRule.passDoubleTapGuard();
        dialog.binding.btnBuy.performClick();

        assertEquals("该活动已经结束了~", ShadowToast.getTextOfLatestToast());
        // An ended countdown starts nothing and keeps the dialog open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(dialog.isShowing());
    }
}
