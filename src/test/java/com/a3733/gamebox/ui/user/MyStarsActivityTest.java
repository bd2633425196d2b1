package com.a3733.gamebox.ui.user;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.a3733.cwbgamebox.ui.mine.MyStarsCommentFragment;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 我的收藏: the comments the user collected (501 and 507 of the seed, and 999, which its author deleted),
 * giving one up from its row, several at once in edit mode, and 一键删除 of the deleted ones.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStarsActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * The tests read this set after the screen acts, so they rely on it being the store's own
     * collection for the user rather than a copy.
     */
    private Set<String> collected;

    @Before
    public void collect() throws Exception {
        // The screen lists the signed-in user's collection, so sign in before any test opens it.
        signIn();
        JsonObject user = api.server().getStore().findUser("username", "test3733");
        collected = api.server().getStore().collected(user, "103");
        collected.add("501");
        collected.add("507");
        // 999 is the comment whose author deleted it; it is the one counted by 一键删除 and the one
        // that button clears.
        collected.add("999");
    }

    @After
    public void logout() {
        // UserMagic is a single instance that outlives each test, so sign out to let the next test
        // start signed out.
        UserMagic.getInstance().logout();
    }

    /**
     * Starts the screen through MyStarsActivity.start so the test uses the intent the app itself
     * builds, then builds the activity from that intent.
     */
    private static MyStarsActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MyStarsActivity.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(MyStarsActivity.class, intent).setup().get();
    }

    private static MyStarsCommentFragment page(MyStarsActivity screen) {
        return (MyStarsCommentFragment) screen.getSupportFragmentManager().findFragmentById(R.id.flStarsContent);
    }

    /**
     * Comment ids in the adapter's order, which is the order shown on screen.
     */
    private static List<String> ids(MyStarsCommentFragment page) {
        List<String> ids = new ArrayList<>();
        for (BeanComment comment : page.getAdapter().getItems()) {
            ids.add(comment.getCommentId());
        }
        return ids;
    }

    @Test
    public void listsTheCollectedCommentsLatestFirstAndCountsTheDeletedOnes() throws Exception {
        MyStarsCommentFragment page = page(open());
        waitFor(() -> ids(page).size() == 3);
        // Collected latest first: 999 was added last and is listed first, 501 was added first and
        // is listed last.
        assertEquals(List.of("999", "507", "501"), ids(page));
        assertEquals(1, page.getAdapter().getItem(0).getDeleteStatus());
        assertEquals("一键删除(1)", page.getBinding().tvDel.getText().toString());
        assertEquals(View.VISIBLE, page.getBinding().itemDelete.getVisibility());
    }

    @Test
    public void aRowsDeleteButtonGivesThatCommentUp() throws Exception {
        MyStarsCommentFragment page = page(open());
        waitFor(() -> ids(page).size() == 3);
        // A RecyclerView has no child rows until it is measured and laid out; without this
        // getChildAt(1) returns null.
        page.getBinding().recyclerView.measure(0, 0);
        page.getBinding().recyclerView.layout(0, 0, 1080, 1920);
        // Child 1 is 507, given the order 999, 507, 501.
        page.getBinding().recyclerView.getChildAt(1).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> ids(page).size() == 2);
        assertEquals(List.of("999", "501"), ids(page));
        assertEquals(Set.of("501", "999"), collected);
    }

    @Test
    public void editModeGivesUpTheChosenComments() throws Exception {
        MyStarsActivity screen = open();
        MyStarsCommentFragment page = page(screen);
        waitFor(() -> ids(page).size() == 3);
        screen.mToolbar.tv_right_title.performClick();
        assertEquals(View.VISIBLE, page.getBinding().itemEdt.getVisibility());
        page.getBinding().cbAll.performClick();
        // Select-all over three rows makes the button count 3.
        assertEquals("取消收藏(3)", page.getBinding().btnDelete.getText().toString());
        page.getBinding().btnDelete.performClick();
        waitFor(() -> ids(page).isEmpty());
        // Let delayed main-thread work run before checking that edit mode has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(screen.isEditMode());
        assertEquals(Set.of(), collected);
    }

    @Test
    public void clearingTheDeletedOnesKeepsTheOthers() throws Exception {
        MyStarsCommentFragment page = page(open());
        waitFor(() -> ids(page).size() == 3);
        page.getBinding().tvDel.performClick();
        waitFor(() -> ids(page).size() == 2);
        assertEquals(List.of("507", "501"), ids(page));
        // The count is dropped once no deleted comments remain.
        assertEquals("一键删除", page.getBinding().tvDel.getText().toString());
    }
}
