package com.a3733.gamebox.widget;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanAttention;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.server.DownloadFollowApi;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The strip of users recommended to follow: a tap on a user's button follows them through the API. */
@RunWith(RobolectricTestRunner.class)
public class AttentionSrcollViewTest {

    /**
     * Every API call the view makes goes to this rule's server, and the follow assertions read
     * that server's store.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * UserMagic is a process-wide singleton, so a sign-in left over from one test would turn the
     * signed-out test's tap into a follow.
     */
    @After
    public void signOut() {
        UserMagic.getInstance().logout();
    }

    /**
     * Followed 0 makes each user start unfollowed, which is why the label first reads "关注".
     */
    private static JBeanAttention.DataBean.RecommendFollowBean user(int id, String nickname) {
        JBeanAttention.DataBean.RecommendFollowBean bean = new JBeanAttention.DataBean.RecommendFollowBean();
        bean.setUserId(id);
        bean.setUserFrom(1);
        bean.setNickname(nickname);
        bean.setFollowed(0);
        return bean;
    }

    private AttentionSrcollView strip(Activity activity) {
        AttentionSrcollView view = new AttentionSrcollView(activity);
        view.init(List.of(user(10002, "3733官方")));
        activity.setContentView(view);
        return view;
    }

    @Test
    public void tapFollowsTheRecommendedUser() throws Exception {
        ApiServerRule.signIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttentionSrcollView view = strip(activity);
        TextView label = view.findViewById(R.id.tvUserAttention);
        assertEquals("关注", label.getText().toString());

        view.findViewById(R.id.rlUserAttention).performClick();

        // The follow goes through the API off the main thread, so the label is polled rather than
        // checked straight after the click.
        waitFor(() -> "已关注".contentEquals(label.getText()));
        assertTrue(DownloadFollowApi.follows(api.server().getStore(), "10001", "1", "10002"));
        // After a successful follow, the view's stored result is the delete action instead of the
        // add one.
        assertEquals(AttentionSrcollView.DELETE_ATTENTION, view.attentionResult);
    }

    @Test
    public void signedOutTapOpensTheLogin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttentionSrcollView view = strip(activity);
        View button = view.findViewById(R.id.rlUserAttention);
        button.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(HwLoginActivity.class.getName(), opened.getComponent().getClassName());
        // Signed out, the tap must only open the login screen and send no follow to the server.
        assertFalse(DownloadFollowApi.follows(api.server().getStore(), "10001", "1", "10002"));
    }
}
