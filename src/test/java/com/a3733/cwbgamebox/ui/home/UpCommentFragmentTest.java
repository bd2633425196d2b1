package com.a3733.cwbgamebox.ui.home;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.widget.dialog.CommentNewDialog;
import com.a3733.cwbgamebox.widget.dialog.CommentTipDialog;
import com.a3733.cwbgamebox.widget.dialog.UpCommentFilterDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A game's comment list: its tabs and filter, and a row's like, reply and open; the write button of a game not installed. */
@RunWith(RobolectricTestRunner.class)
public class UpCommentFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @After
    public void logout() {
        // UserMagic is a single shared instance, so sign out after each test to keep a signed-in
        // user out of the next one.
        UserMagic.getInstance().logout();
    }

    /** Game 1001's comments, as newGameFragment sets them up. */
    private static UpCommentFragment host() throws InterruptedException {
        BeanGame game = new BeanGame();
        game.setId("1001");
        UpCommentFragment fragment = UpCommentFragment.Companion.newGameFragment(game, true, false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // host returns only once the single comment of game 1001 is in the adapter.
        waitFor(() -> fragment.mAdapter.getItems().size() == 1);
        return fragment;
    }

    /**
     * Idles the looper, then measures at 1080 px wide and at most 1920 tall and lays out, so the
     * recycler binds its rows.
     */
    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static View row(UpCommentFragment fragment, int position) {
        // Lays out again on every call, so a row re-bound after a change is found with its new
        // text.
        layout(fragment.rootView);
        return fragment.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void readsTheGamesCommentsByTab() throws Exception {
        UpCommentFragment fragment = host();
        BeanComment comment = fragment.mAdapter.getItem(0);
        assertEquals("画面很精致，打击感也不错，推荐！", comment.getContent());
        assertEquals("1", ((TextView) row(fragment, 0).findViewById(R.id.tvLike)).getText().toString());

        // Tab 2 has no comments; waiting for the refresh to end as well keeps the list emptied
        // before loading from passing the check.
        fragment.binding.tabLayout.getTabAt(2).select();
        waitFor(() -> fragment.mAdapter.getItems().isEmpty() && !fragment.swipeRefreshLayout.isRefreshing());
        assertEquals(2, fragment.getTabPosition());
    }

    @Test
    public void theSameModelFilterKeepsOnlyThisPhonesComments() throws Exception {
        UpCommentFragment fragment = host();
        fragment.binding.tvSort.performClick();
        UpCommentFilterDialog dialog = (UpCommentFilterDialog) ShadowDialog.getLatestDialog();
        // The dialog is laid out so its device list has child rows to click.
        layout(dialog.binding.getRoot());
        ((RecyclerView) dialog.binding.rvDevice).getChildAt(1).performClick();
        dialog.binding.tvConfirm.performClick();

        // The filter value is Build.MODEL, and game 1001 has no comment from it.
        assertEquals(Build.MODEL, fragment.getDevice());
        waitFor(() -> fragment.mAdapter.getItems().isEmpty() && !fragment.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void aRowLikesRepliesAndOpensTheComment() throws Exception {
        signIn();
        UpCommentFragment fragment = host();
        TextView like = row(fragment, 0).findViewById(R.id.tvLike);
        like.performClick();
        // Liking sets isSupport to 1, and the count goes from 1 to 2.
        waitFor(() -> fragment.mAdapter.getItem(0).getIsSupport() == 1);
        assertEquals("2", ((TextView) row(fragment, 0).findViewById(R.id.tvLike)).getText().toString());

        // Tapping the reply count opens the reply dialog.
        row(fragment, 0).findViewById(R.id.tvReplyNum).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommentNewDialog);

        row(fragment, 0).findViewById(R.id.clContent).performClick();
        Intent opened = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(GameCommentDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("501", ((BeanComment) opened.getSerializableExtra("comment")).getCommentId());
    }

    @Test
    public void theWriteButtonOfAGameNotInstalledAsksToInstallIt() throws Exception {
        UpCommentFragment fragment = host();
        // Clears the double-tap guard before tapping the write popup's content.
        passDoubleTapGuard();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        // The game is not installed, so the tap shows CommentTipDialog with the install message.
        CommentTipDialog dialog = (CommentTipDialog) ShadowDialog.getLatestDialog();
        assertEquals(fragment.getString(R.string.you_need_to_install_the_game_first),
                dialog.binding.tvContent.getText().toString());
    }
}
