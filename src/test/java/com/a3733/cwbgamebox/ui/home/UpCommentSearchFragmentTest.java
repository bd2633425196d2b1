package com.a3733.cwbgamebox.ui.home;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.game.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching a game's comments from its comment list's search bar (SearchActivity.startSearchComment). */
@RunWith(RobolectricTestRunner.class)
public class UpCommentSearchFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** The comment search of game 1001, opened as the comment list's search bar opens it. */
    private static SearchActivity open() {
        // Any host activity will do here; only the intent that startSearchComment asks it to start
        // is used.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.startSearchComment(list, null, 103, "1001");
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static UpCommentSearchFragment results(SearchActivity screen) {
        return (UpCommentSearchFragment) screen.getSupportFragmentManager().findFragmentById(R.id.flCommentSearch);
    }

    @Test
    public void aKeywordListsTheCommentsHoldingItWithTheirReplies() throws Exception {
        SearchActivity screen = open();
        screen.etSearch.setText("精致");
        screen.findViewById(R.id.tvSearch).performClick();
        UpCommentSearchFragment fragment = results(screen);
        // Results arrive after the search answer comes back, so poll the adapter instead of
        // asserting right after the click.
        waitFor(() -> fragment.mAdapter.getItems().size() == 1);
        BeanComment comment = fragment.mAdapter.getItem(0);
        assertEquals("501", comment.getCommentId());
        // The reply count is the total, 5, while the row itself carries only 3 replies.
        assertEquals(5, comment.getReplyCount());
        assertEquals(3, comment.getReplies().size());
    }

    @Test
    public void aKeywordNoCommentHoldsListsNothingAfterOneThatFoundSome() throws Exception {
        SearchActivity screen = open();
        screen.etSearch.setText("精致");
        screen.findViewById(R.id.tvSearch).performClick();
        UpCommentSearchFragment fragment = results(screen);
        waitFor(() -> fragment.mAdapter.getItems().size() == 1);
        screen.etSearch.setText("没有这个词");
        screen.findViewById(R.id.tvSearch).performClick();
        // Wait for every pending answer rather than a condition, so the check also fails if the
        // empty answer leaves the earlier row in place.
        waitForAnswers();
        assertEquals(0, fragment.mAdapter.getItems().size());
    }
}
