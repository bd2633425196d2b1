package com.a3733.gamebox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.a3733.cwbgamebox.widget.dialog.UpCommentReportDialog;
import com.a3733.gamebox.api.ApiUrl;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.ui.etc.WebViewActivity;

import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A comment's menu: copy its text, or report it on the report page; and the report sheet of a comment row. */
@RunWith(RobolectricTestRunner.class)
public class CommentMenuTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * A fresh comment for each call, since the menu is shown twice.
     */
    private static BeanComment comment() {
        BeanComment comment = new BeanComment();
        comment.setCommentId("501");
        comment.setContent("画面很精致，打击感也不错，推荐！");
        return comment;
    }

    @Test
    public void copyPutsTheTextOnTheClipboardAndReportOpensTheReportPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommentUtils.showCommentMenu(activity, comment());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 copies the text; item 1 reports the comment.
        shadowOf(menu).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("画面很精致，打击感也不错，推荐！", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        CommentUtils.showCommentMenu(activity, comment());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
        // Only the prefix is checked; the comment's details may follow the report URL.
        assertTrue(report.getStringExtra(WebViewActivity.EXTRA_URL).startsWith(ApiUrl.App.getCommentReportUrl()));
    }

    @Test
    public void theReportSheetTellsItsListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpCommentReportDialog dialog = new UpCommentReportDialog(activity);
        // An array so the lambda can set the flag.
        boolean[] reported = {false};
        dialog.setReportLister(comment -> reported[0] = true);
        dialog.show();
        dialog.binding.llReport.performClick();
        assertTrue(reported[0]);
        // The sheet closes itself after calling its listener.
        assertFalse(dialog.isShowing());
    }
}
