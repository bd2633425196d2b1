package com.a3733.cwbgamebox.widget.dialog;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanClockIn;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.etc.WebViewActivity;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The daily sign-in's dialogs, shown the way their constructors and show() are written (nothing in the app opens
 * them yet): the reward of a sign-in, of the seventh day, and of a make-up sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInSuccessDialogsTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * The id must name a TextView, or the cast fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The reward strings are shown exactly as given.
     */
    private static JBeanClockIn.RewardInfo reward() {
        JBeanClockIn.RewardInfo info = new JBeanClockIn.RewardInfo();
        info.setGold("+10金币");
        info.setSvipGold("+20金币");
        info.setExp("+5经验");
        return info;
    }

    @Test
    public void aSignInWithoutSvipShowsTheRewardAndLeadsToTheSvipPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JBeanClockIn.DataBean data = new JBeanClockIn.DataBean();
        // Two lines here become two children of llMsgContent.
        data.setNoSvipText(Arrays.asList("SVIP每日签到金币翻倍", "补签不花金币"));
        data.setBtnCornerText("翻倍");
        // false means the user has no SVIP, which shows llNoVip and hides llVip.
        SignInSuccessDialog dialog = new SignInSuccessDialog(activity, false, reward(), data);
        dialog.show();

        View root = dialog.binding.getRoot();
        assertEquals("+10金币", text(root, R.id.tvGold));
        assertEquals("+20金币", text(root, R.id.tvSvipGold));
        assertEquals(View.VISIBLE, root.findViewById(R.id.llNoVip).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.llVip).getVisibility());
        assertEquals(2, dialog.binding.llMsgContent.getChildCount());
        assertEquals("翻倍", text(root, R.id.tvRewardTip));

        passDoubleTapGuard();
        root.findViewById(R.id.tvOpenSvip).performClick();
        waitFor(() -> !dialog.isShowing());
        // The SVIP page is started for a result with request code 101.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(101, started.requestCode);
    }

    @Test
    public void anSvipSignInHasOnlyTheTakeButton() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With SVIP the message list is hidden even though the data is empty.
        SignInSuccessDialog dialog = new SignInSuccessDialog(activity, true, reward(), new JBeanClockIn.DataBean());
        dialog.show();
        View root = dialog.binding.getRoot();
        assertEquals(View.VISIBLE, root.findViewById(R.id.llVip).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.llNoVip).getVisibility());
        assertEquals(View.GONE, dialog.binding.llMsgContent.getVisibility());

        passDoubleTapGuard();
        root.findViewById(R.id.tvSvipTake).performClick();
        waitFor(() -> !dialog.isShowing());
        // The take button only closes the dialog and starts nothing.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    @Test
    public void theSeventhDayAndTheMakeUpSignInShowTheirGold() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The gold "66" is shown as is. With false, the unit reads 绑定平台币.
        SignIn7SuccessDialog seventh = new SignIn7SuccessDialog(activity, "66", false);
        seventh.show();
        assertEquals("66", text(seventh.binding.getRoot(), R.id.tvCoin));
        assertEquals("绑定平台币", text(seventh.binding.getRoot(), R.id.unitTv));
        passDoubleTapGuard();
        seventh.binding.tvTake.performClick();
        waitFor(() -> !seventh.isShowing());

        SignAgainSuccessDialog again = new SignAgainSuccessDialog(activity, "30");
        again.show();
        assertEquals("30", text(again.binding.getRoot(), R.id.tvCoin));
        passDoubleTapGuard();
        again.binding.ivClose.performClick();
        waitFor(() -> !again.isShowing());
        assertFalse(again.isShowing());
    }
}
