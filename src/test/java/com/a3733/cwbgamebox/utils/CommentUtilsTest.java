package com.a3733.cwbgamebox.utils;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.etc.AppSettingsActivity;
import com.a3733.gamebox.ui.user.PostCommentNewActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Commenting on a game: the server is asked first, then the post screen sends the comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentUtilsTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * UserMagic is a single shared instance, so a sign-in would otherwise carry into the next
     * test.
     */
    @After
    public void logout() {
        UserMagic.getInstance().logout();
    }

    private static BeanGame game() {
        BeanGame game = new BeanGame();
        game.setId("1001");
        return game;
    }

    /**
     * True when the view or any descendant is a TextView with exactly this text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aRefusalIsShownAndNoPostScreenOpens() throws Exception {
        // AppSettingsActivity serves here only as a real activity to start from.
        AppSettingsActivity screen = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        CommentUtils.INSTANCE.checkCanComment(screen, game());
        // As a guest the check answers with a dialog showing "请先登录", and no post screen may start.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), "请先登录");
        });
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aCommentableGameOpensThePostScreenWhichSendsTheComment() throws Exception {
        signIn();

        AppSettingsActivity screen = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        CommentUtils.INSTANCE.checkCanComment(screen, game());
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // array; a second call would give null.
        waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(PostCommentNewActivity.class.getName(), started[0].getComponent().getClassName());

        PostCommentNewActivity post = Robolectric.buildActivity(PostCommentNewActivity.class, started[0]).setup().get();
        ((EditText) post.findViewById(R.id.etContent)).setText("很好玩的游戏");
        post.findViewById(R.id.tvSubmit).performClick();
        // The post screen finishing is the sign that the comment was sent.
        waitFor(post::isFinishing);
    }
}
