package com.a3733.cwbgamebox.ui.welfareCenter;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.ui.gamedetail.GameDetailSignDetailActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list of the games' sign-in activities (getGameSignInList) and its way to a game's sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class MoreGameSignInActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** Opened as its start(context) does, once the running activities have arrived. */
    private static MoreGameSignInActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreGameSignInActivity.class);
        MoreGameSignInActivity activity = Robolectric.buildActivity(MoreGameSignInActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // Waiting for this title means rows exist before any test reads the first one.
        waitFor(() -> MainActivityTest.shownTitles(rv).contains("剑侠风云-高返利版"));
        return activity;
    }

    private static View firstRow(MoreGameSignInActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // getChildAt(0) is the first laid-out row, which depends on the order the list arrives in.
        return rv.getChildAt(0);
    }

    @Test
    public void listsTheRunningActivitiesAndOpensTheGamesSignInPage() throws Exception {
        signIn();
        MoreGameSignInActivity activity = open();
        View row = firstRow(activity);
        assertEquals("每日登录游戏自动签到", ((TextView) row.findViewById(R.id.tvDesc)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvTime)).getText().toString().startsWith("活动时间："));
        // The click is made right after the list appears, so the double-tap guard is passed first.
        passDoubleTapGuard();
        row.findViewById(R.id.tvSign).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailSignDetailActivity.class.getName(), next.getComponent().getClassName());
        // The game's sign-in page is opened with the game's id as a string extra.
        assertEquals("1001", next.getStringExtra("id"));
    }

    @Test
    public void aGuestIsSentToSignIn() throws Exception {
        MoreGameSignInActivity activity = open();
        passDoubleTapGuard();
        firstRow(activity).findViewById(R.id.tvSign).performClick();
        // A guest's tap leads to the login screen, not to the sign-in page.
        assertEquals(HwLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
