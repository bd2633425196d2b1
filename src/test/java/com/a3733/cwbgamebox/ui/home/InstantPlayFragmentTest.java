package com.a3733.cwbgamebox.ui.home;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.a3733.cwbgamebox.ui.home.cdetail.CommonGameDetail2Activity;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The instant-play list: the games the user played that need no download; a row opens the game's detail. */
@RunWith(RobolectricTestRunner.class)
public class InstantPlayFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static InstantPlayFragment open(FragmentActivity activity) {
        InstantPlayFragment fragment = InstantPlayFragment.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void listsThePlayedInstantGamesAndARowOpensItsDetail() throws Exception {
        ApiServerRule.signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // open commits with commitNow, so the fragment's view exists when it returns.
        InstantPlayFragment fragment = open(activity);

        View root = fragment.getView();
        // Waits until both instant games show.
        waitFor(() -> MainActivityTest.shownTitles(root).containsAll(Arrays.asList("弓箭手大作战", "消消乐大师")));
        // 1001 was played too, but it is downloaded to play
        assertFalse(MainActivityTest.shownTitles(root).contains("剑侠风云-高返利版"));
        // The top bar llTop must be visible for a signed-in user with games.
        assertEquals(View.VISIBLE, fragment.binding.llTop.getVisibility());

        // Drains every start left queued, so the next getNextStartedActivity is the row's own.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // starts left by the sign-in
        }
        ApiServerRule.passDoubleTapGuard();
        // Position 0 is game 1004, as the extra below shows.
        fragment.mRecyclerView.getLayoutManager().findViewByPosition(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonGameDetail2Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("1004", ((BeanGame) started.getSerializableExtra(GameDetailActivity.EXTRA_ITEM)).getId());
    }

    @Test
    public void aGuestIsSentToSignIn() {
        // A null user makes this a guest.
        UserMagic.getInstance().setUser(null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        open(activity);
        // Idles the main looper so anything posted during open runs before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(HwLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
