package com.a3733.gamebox.ui.etc;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.LimitTimeWelfareAdapter;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.widget.dialog.LimitTimeWelfareActivityRulesDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The limited-time exchange (no first-commit screen opens it: started with a plain Intent, as it has no start of its own). */
@RunWith(RobolectricTestRunner.class)
public class LimitTimeWelfareActivityTest {

    /**
     * The rule serves the API answers this screen requests; each test gets its own server.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** The running welfare is listed (the ended one not), and the rules button shows the rules. */
    @Test
    public void listsWelfareAndShowsRules() throws Exception {
        // setup() runs create through resume, so the welfare request is already sent when
        // waitForAnswers lets the server reply.
        LimitTimeWelfareActivity activity = Robolectric.buildActivity(LimitTimeWelfareActivity.class).setup().get();
        waitForAnswers();
        LimitTimeWelfareAdapter adapter = activity.adapter;
        // Exactly two rows: the list is parsed after the reply, and the ended welfare must stay
        // out of it.
        waitFor(() -> adapter.getItems().size() == 2);
        assertEquals("限时648充值卡", adapter.getItems().get(0).getTitle());
        // Nobody is signed in, so the name line shows the login prompt instead of a nickname.
        assertEquals(activity.getString(R.string.please_login2),
                ((TextView) activity.findViewById(R.id.tvUserNickName)).getText().toString());

        // Lets the next click count as a fresh tap rather than a repeat of an earlier one.
        passDoubleTapGuard();
        activity.findViewById(R.id.tvActivityRules).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LimitTimeWelfareActivityRulesDialog);
        assertTrue(((TextView) dialog.findViewById(R.id.tvContent)).getText().toString().contains("每个福利数量有限"));
    }
}
