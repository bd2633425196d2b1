package com.a3733.cwbgamebox.ui.gamedetail;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanClickCommentData;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.databinding.ActivityPublishBinding;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.widget.dialog.CommonDialog;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The publish screen on game 1001: publishing a strategy, keeping a draft and reading it back. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    /**
     * At 31 characters, this text passes the 20 to 5000 character rule tested below.
     */
    private static final String TEXT = "前期先把主线做完，再去刷副本，装备优先强化武器和衣服，效率最高";

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @After
    public void logout() {
        UserMagic.getInstance().logout();
    }

    /** The screen with the extras it reads: the game, the post to edit (or null), the tags of the check before commenting. */
    private static PublishActivity open(BeanComment item) throws Exception {
        BeanGame game = new BeanGame();
        game.setId("1001");
        JBeanClickCommentData type = new JBeanClickCommentData();
        type.setData(Arrays.asList("玩法", "画面"));
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).setup().get(), PublishActivity.class);
        intent.putExtra("game", game);
        intent.putExtra("item", item);
        intent.putExtra("type", type);
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        // The sleep gives work off the main thread time to post back, and idle() then runs what
        // was posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void aPublishedStrategyIsKeptAndOpensAgainForEditing() throws Exception {
        signIn();
        PublishActivity screen = open(null);
        ActivityPublishBinding b = screen.binding;
        // The comment type is selected when the screen opens.
        assertTrue(b.tvComment.isSelected());
        b.tvStrategy.performClick();
        b.etTitle.setText("开荒攻略");
        b.editor.setText(TEXT);
        // The selection 0 to 4 covers 前期先把, so bold wraps exactly those four characters.
        b.editor.setSelection(0, 4);
        b.ivBold.performClick();
        b.tvPublish.performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String html = shadowOf(screen).getResultIntent().getStringExtra("content");
        assertTrue(html, html.contains("<b>前期先把</b>"));

        BeanComment posted = new BeanComment();
        posted.setCommentId("1");
        posted.setSourceId("1001");
        // Opening with a comment id and source id edits that post. Title, text and type are loaded
        // from the server.
        PublishActivity edit = open(posted);
        waitFor(() -> edit.binding.editor.length() > 0);
        assertEquals("开荒攻略", edit.binding.etTitle.getText().toString());
        assertEquals(TEXT, edit.binding.editor.getText().toString());
        assertTrue(edit.binding.tvStrategy.isSelected());
        assertFalse(edit.binding.tvComment.isSelected());
    }

    @Test
    public void aKeptDraftFillsTheScreenWhenItOpensAgain() throws Exception {
        signIn();
        PublishActivity screen = open(null);
        ActivityPublishBinding b = screen.binding;
        b.tvAskQuestion.performClick();
        b.etTitle.setText("卡关求助");
        b.editor.setText("第三章的首领怎么打");
        // Going back with unsaved text asks, in a CommonDialog, whether to keep a draft.
        screen.onBackPressed();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        // This runs between the back press and the commit click, so the commit click is not caught
        // by the double-tap guard.
        ApiServerRule.passDoubleTapGuard();
        dialog.findViewById(com.a3733.gamebox.R.id.btnCommit).performClick();
        waitFor(screen::isFinishing);

        // Opened with no item, the screen fills itself from the kept draft.
        PublishActivity again = open(null);
        waitFor(() -> again.binding.editor.length() > 0);
        assertEquals("卡关求助", again.binding.etTitle.getText().toString());
        assertEquals("第三章的首领怎么打", again.binding.editor.getText().toString());
        assertTrue(again.binding.tvAskQuestion.isSelected());
    }

    @Test
    public void aTextShorterThanTwentyCharactersIsNotSent() throws Exception {
        signIn();
        PublishActivity screen = open(null);
        // Three characters are under the 20 minimum, so nothing is sent and the screen stays open.
        screen.binding.editor.setText("太短了");
        screen.binding.tvPublish.performClick();
        assertEquals("请输入20字~5000字以内", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
