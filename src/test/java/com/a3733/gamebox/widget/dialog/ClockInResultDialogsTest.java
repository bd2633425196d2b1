package com.a3733.gamebox.widget.dialog;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.a3733.cwbgamebox.widget.dialog.ClockInRuleDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanClockIn;
import com.a3733.gamebox.bean.JBeanClockIn;
import com.a3733.gamebox.bean.JBeanClockInHelpOrGold;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.widget.HelpShareUserList;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The clock-in tip, success, helper-box and rule dialogs, shown the way their constructors and show are written. */
@RunWith(RobolectricTestRunner.class)
public class ClockInResultDialogsTest {

    /**
     * The rule answers any API call the dialogs make and supplies passDoubleTapGuard.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The tip shows the day's gold and its commit button runs the positive listener and closes. */
    @Test
    public void tipDialogShowsGoldAndCommits() {
        AppCompatActivity activity = activity();
        // Snake-case keys are parsed by Gson into the bean, giving only the fields the tip reads.
        JBeanClockIn.DataBean info = new Gson().fromJson(
                "{\"common_gold_text\":\"+15金币\",\"btn_corner_text\":\"翻倍\",\"no_svip_text\":[\"开通SVIP打卡金币翻倍\"]}",
                JBeanClockIn.DataBean.class);
        ClockInTipDialog dialog = new ClockInTipDialog(activity);
        boolean[] committed = {false};
        dialog.setPositiveBtn("SVIP打卡", v -> committed[0] = true);
        dialog.setClockInInfo(info);
        dialog.show();
        assertEquals("SVIP打卡", ((TextView) dialog.findViewById(R.id.btnCommit)).getText().toString());
        // No JSON field holds 20, so the SVIP figure is not copied from the data.
        assertEquals("+20金币", ((TextView) dialog.findViewById(R.id.tvSvipGold)).getText().toString());
        // Commit taps that come too soon after the last one are dropped.
        passDoubleTapGuard();
        dialog.findViewById(R.id.llCommit).performClick();
        assertTrue(committed[0]);
        assertFalse(dialog.isShowing());
    }

    /** A user who is no SVIP is offered the SVIP page with the extra gold. */
    @Test
    public void successDialogOffersSvip() {
        AppCompatActivity activity = activity();
        ClockInSuccessDialog dialog = new ClockInSuccessDialog(activity);
        // False marks a non-SVIP user, and "20" is the extra gold offered in the message.
        dialog.setMsg("打卡成功\n获得10金币", false, "20");
        dialog.show();
        TextView msg = dialog.findViewById(R.id.tvMsg);
        assertTrue(msg.getText().toString().contains("开通SVIP【额外】金币+20"));
        assertEquals(activity.getString(R.string.activate_now), ((TextView) dialog.findViewById(R.id.tvCommit)).getText().toString());
        passDoubleTapGuard();
        dialog.findViewById(R.id.tvCommit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    /** A box still waiting for helpers lists them with the empty places, and its button invites. */
    @Test
    public void helpDialogListsHelpersAndInvites() {
        AppCompatActivity activity = activity();
        BeanClockIn clockIn = new BeanClockIn();
        clockIn.setReward("30");
        JBeanClockInHelpOrGold.DataBean reward = new Gson().fromJson(
                "{\"svip\":false,\"get_box\":false,\"show_text\":\"还差2位好友助力\",\"total_help_count\":3,"
                        + "\"list\":[{\"nickname\":\"小明\"}]}", JBeanClockInHelpOrGold.DataBean.class);
        ClockInHelpOrGoldDialog dialog = new ClockInHelpOrGoldDialog(activity, clockIn, reward);
        boolean[] invited = {false};
        dialog.setOnHelpOrGoldListener(new ClockInHelpOrGoldDialog.HelpShareListen() {
            @Override
            public void onInviteClicked() {
                invited[0] = true;
            }

            @Override
            public void onGoldConfirmed() {
            }
        });
        dialog.show();
        // The gold in the title comes from the clock-in's reward "30", not from the reward bean.
        assertEquals("即将获得30金币", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        HelpShareUserList helpers = dialog.findViewById(R.id.helpShareUserList);
        assertEquals(3, helpers.getChildCount());
        passDoubleTapGuard();
        dialog.findViewById(R.id.tvShare).performClick();
        assertTrue(invited[0]);
    }

    /** The rule sheet's links open their page in the web view. */
    @Test
    public void ruleDialogOpensLinks() {
        AppCompatActivity activity = activity();
        ClockInRuleDialog dialog = new ClockInRuleDialog(activity,
                "<p>每日打卡可得金币，<a href=\"http://127.0.0.1/svip\">开通SVIP</a>翻倍</p>");
        dialog.show(activity.getSupportFragmentManager(), "rule");
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = dialog.binding.tvContent;
        assertTrue(content.getText().toString().contains("每日打卡可得金币"));
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        passDoubleTapGuard();
        // A span has no view to click, so its onClick is called with the TextView that holds it.
        links[0].onClick(content);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
    }
}
