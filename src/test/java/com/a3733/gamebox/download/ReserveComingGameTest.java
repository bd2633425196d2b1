package com.a3733.gamebox.download;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.a3733.cwbgamebox.ui.home.cdetail.CommonGameDetail2Activity;
import com.a3733.cwbgamebox.ui.play.MyGameSubscribeFragment;
import com.a3733.cwbgamebox.widget.dialog.SubscribeSuccessNewDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A coming game's detail page: its button reserves the game, which then shows in my games' 预约 list. */
@RunWith(RobolectricTestRunner.class)
public class ReserveComingGameTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @After
    public void signOut() {
        // Signs out so this test's account does not carry over. The rule also sets a guest user
        // before each test.
        UserMagic.getInstance().logout();
    }

    /**
     * Depth-first search for the first visible DownloadButton. A hidden view's whole subtree is
     * skipped, so a button inside hidden layout is never returned.
     */
    private static DownloadButton shownButton(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof DownloadButton) {
            return (DownloadButton) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DownloadButton found = shownButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void guestSignsInThenTheTapReservesTheGame() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BeanGame coming = new BeanGame();
        coming.setId("1005");
        // start only records the intent. The test then builds the activity that intent names,
        // CommonGameDetail2Activity, with the same intent.
        GameDetailActivity.start(host, coming);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CommonGameDetail2Activity detail = Robolectric.buildActivity(CommonGameDetail2Activity.class, intent).setup().get();
        View content = detail.findViewById(android.R.id.content);
        // The button is looked up afresh on every poll rather than kept, so the label is checked
        // on whichever button is shown at that moment.
        waitFor(() -> shownButton(content) != null && "预约".equals(shownButton(content).getText().toString()));

        // a guest is sent to sign in
        shownButton(content).performClick();
        // checkActivities is on, so this also proves HwLoginActivity is declared in the manifest.
        assertEquals(HwLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // the official account has no reservations yet
        ApiServerRule.signIn("official3733", "abc12345");
        // commitNow attaches the fragment at once, so its first load is sent before waitForAnswers
        // counts open calls.
        MyGameSubscribeFragment reserved = MyGameSubscribeFragment.Companion.newInstance(1, 4);
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, reserved).commitNow();
        ApiServerRule.waitForAnswers();
        // The list is empty before the tap, so the single entry later can only come from this
        // reservation.
        assertTrue(reserved.getPreGameList().isEmpty());

        // Same detail page and same button, now tapped by a signed-in user.
        shownButton(content).performClick();
        waitFor(() -> "已预约".equals(shownButton(content).getText().toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SubscribeSuccessNewDialog && dialog.isShowing());
        // the list reloads on the reservation
        waitFor(() -> reserved.getPreGameList().size() == 1 && "1005".equals(reserved.getPreGameList().get(0).getId()));
    }
}
