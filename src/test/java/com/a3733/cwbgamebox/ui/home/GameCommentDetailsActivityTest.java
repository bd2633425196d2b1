package com.a3733.cwbgamebox.ui.home;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.a3733.cwbgamebox.adapter.GameCommentAdapter;
import com.a3733.cwbgamebox.widget.dialog.CommentNewDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The comment details screen: the comment with its replies from the stand-in, a reply and a collect. */
@RunWith(RobolectricTestRunner.class)
public class GameCommentDetailsActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @After
    public void logout() {
        // UserMagic is a single shared instance, so sign out after each test to keep a signed-in
        // user out of the next one.
        UserMagic.getInstance().logout();
    }

    /** Comment 501 of game 1001 opened as a comment list opens it. */
    private static GameCommentDetailsActivity open() {
        BeanComment comment = new BeanComment();
        comment.setCommentId("501");
        comment.setSourceId("1001");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is started through its own companion with request code 103, so its extras are
        // built the same way a comment list builds them.
        GameCommentDetailsActivity.Companion.start(list, comment, 103);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(GameCommentDetailsActivity.class, intent).setup().get();
    }

    private static List<String> replies(GameCommentDetailsActivity screen) {
        List<String> texts = new ArrayList<>();
        // Reads the adapter's items, not the views, so replies scrolled out of sight still count.
        for (BeanComment reply : ((GameCommentAdapter) screen.mRecyclerView.getAdapter()).getItems()) {
            texts.add(reply.getContent());
        }
        return texts;
    }

    @Test
    public void showsTheCommentAndPagesItsRepliesNewestFirst() throws Exception {
        GameCommentDetailsActivity screen = open();
        // The first page holds three replies while tvReplyNum reads 5, so the count is the total,
        // not the loaded page.
        waitFor(() -> replies(screen).size() == 3);
        assertEquals("5", screen.getBinding().tvReplyNum.getText().toString());
        assertEquals("谢谢，已经练上了", replies(screen).get(0));
        // The next page adds the other two at the end.
        screen.onLoadMore();
        waitFor(() -> replies(screen).size() == 5);
        assertEquals("同感，新版本的副本很好玩", replies(screen).get(4));
    }

    @Test
    public void aReplyFromTheDialogJoinsTheReplies() throws Exception {
        signIn();
        GameCommentDetailsActivity screen = open();
        waitFor(() -> replies(screen).size() == 3);
        screen.getBinding().tvBottomComment.performClick();
        CommentNewDialog dialog = (CommentNewDialog) ShadowDialog.getLatestDialog();
        dialog.binding.etReply.setText("我也来说两句");
        dialog.binding.tvReply.performClick();
        // A new reply goes to the top of the list, and the count goes from 5 to 6.
        waitFor(() -> "我也来说两句".equals(replies(screen).get(0)));
        assertEquals("6", screen.getBinding().tvReplyNum.getText().toString());
        String time = ((TextView) screen.mRecyclerView.getChildAt(0).findViewById(R.id.tvTime)).getText().toString();
        // The time text is the region, two spaces, then a yyyy-MM-dd HH:mm stamp; the message
        // argument shows the actual text on failure.
        assertTrue(time, time.matches("广东  \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void collectingAsksToSignInFirstThenMarksTheComment() throws Exception {
        GameCommentDetailsActivity screen = open();
        waitFor(() -> replies(screen).size() == 3);
        // A guest's tap opens HwLoginActivity instead of collecting.
        screen.getBinding().ivCollection.performClick();
        assertEquals(HwLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // Keeps at least 600 ms between the two taps on ivCollection.
        Thread.sleep(600);
        screen.getBinding().ivCollection.performClick();
        waitFor(() -> screen.getBinding().ivCollection.isSelected());
        assertTrue(screen.getBinding().ivCollection.isSelected());
    }

    @Test
    public void likingTogglesTheSignedInUsersSupport() throws Exception {
        signIn();
        GameCommentDetailsActivity screen = open();
        waitFor(() -> replies(screen).size() == 3);
        // The start state is read, not assumed, so the test holds either way: liking adds one,
        // unliking removes one, e.g. 3 becomes 4 or 2.
        boolean liked = screen.getBinding().tvLike.isSelected();
        int count = Integer.parseInt(screen.getBinding().tvLike.getText().toString());
        screen.getBinding().tvLike.performClick();
        waitFor(() -> screen.getBinding().tvLike.isSelected() != liked);
        assertEquals(String.valueOf(liked ? count - 1 : count + 1), screen.getBinding().tvLike.getText().toString());
    }

    @Test
    public void aReplyWithAPictureUploadsItAndTheReplyShowsTheServedPicture() throws Exception {
        signIn();
        GameCommentDetailsActivity screen = open();
        waitFor(() -> replies(screen).size() == 3);
        // The first eight bytes are the PNG file signature; the four after it are filler.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4};
        File file = File.createTempFile("reply", ".png");
        Files.write(file.toPath(), picture);
        screen.getBinding().tvBottomComment.performClick();
        CommentNewDialog dialog = (CommentNewDialog) ShadowDialog.getLatestDialog();
        // The picture is handed in through setImage with the dialog's image type, without going
        // through a picker.
        dialog.setImage(dialog.getTYPE_IMAGE(), file.getPath());
        dialog.binding.etReply.setText("截图在这里");
        dialog.binding.tvReply.performClick();
        waitFor(() -> "截图在这里".equals(replies(screen).get(0)));

        BeanComment reply = ((GameCommentAdapter) screen.mRecyclerView.getAdapter()).getItems().get(0);
        // Fetching the served URL and comparing bytes proves the upload arrived unchanged.
        try (InputStream served = new URL(reply.getImages().get(0).getImgUrl()).openStream()) {
            assertArrayEquals(picture, served.readAllBytes());
        }
    }
}
