package com.a3733.gamebox.ui.user;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.ui.base.FragmentContainerActivity;
import com.a3733.cwbgamebox.ui.home.cdetail.CommonGameDetail2Activity;
import com.a3733.cwbgamebox.ui.mine.FeedBackActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.magic.GalleryMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.gamebox.ui.anliqiang.AnliqiangActivity;
import com.a3733.gamebox.ui.browse.MyBrowseRecordActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The message centre's pages, feedback with pictures, browse history and the recommendation wall. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndRecordsTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Only a view that is itself VISIBLE matches, so hidden copies of the same text are skipped.
     * Ancestors' visibility is not checked.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> shown(Activity activity) {
        return MainActivityTest.shownTitles(activity.getWindow().getDecorView());
    }

    @Test
    public void messageCentreOpensItsFivePages() throws Exception {
        ApiServerRule.signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MessageCenterActivity.start(from, true);
        Intent started = shadowOf(from).getNextStartedActivity();
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, started).setup().get();

        // entries[i] opens the page of type i+1, and expected[i] is a text that page shows. The
        // fifth page's text is null, so it is not checked.
        int[] entries = {R.id.tvMyPublish, R.id.tvReply, R.id.tvPraise, R.id.tvFeedback, R.id.tvRemind};
        String[] expected = {"画面很精致，打击感也不错，推荐！", "同感，新版本的副本很好玩", "点赞了我的评论",
                "剑侠风云更新后进不去游戏", null};
        for (int type = 1; type <= 5; type++) {
            centre.findViewById(entries[type - 1]).performClick();
            Intent intent = shadowOf(centre).getNextStartedActivity();
            assertEquals(FragmentContainerActivity.class.getName(), intent.getComponent().getClassName());
            // Each entry starts FragmentContainerActivity with its type extra, from 1 to 5 in
            // entry order.
            assertEquals(type, intent.getIntExtra("type", 0));
            FragmentContainerActivity page = Robolectric.buildActivity(FragmentContainerActivity.class, intent)
                    .setup().get();
            // Pending answers are drained before the page's text is searched.
            waitForAnswers();
            if (expected[type - 1] != null) {
                String text = expected[type - 1];
                try {
                    // the feedback rows put a small icon before the text
                    waitFor(() -> shown(page).stream().anyMatch(t -> t.trim().equals(text)));
                } catch (AssertionError e) {
                    // Rethrown with the page type and its shown texts, so a failure names the
                    // page.
                    throw new AssertionError("page " + intent.getIntExtra("type", 0) + " shows " + shown(page));
                }
            }
        }
    }

    @Test
    public void feedbackUploadsItsPicturesThenSendsTheQuestion() throws Exception {
        ApiServerRule.signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FeedBackActivity.Companion.start(from);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        // A tiny file with a .png name is enough for the upload step.
        File picture = File.createTempFile("feedback", ".png");
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // Added straight to the selected images, bypassing the picker.
        feedback.getSelectedImages().add(new GalleryMagic.BeanImage(picture.getPath(), picture.getPath()));
        ((EditText) feedback.findViewById(R.id.questionEdit)).setText("下载速度太慢");
        feedback.findViewById(R.id.submitBtn).performClick();
        waitFor(feedback::isFinishing);

        JsonObject sent = null;
        // When several records share the content, the last one wins.
        for (JsonObject record : api.server().getStore().records("account_feedback")) {
            if ("下载速度太慢".equals(record.get("content").getAsString())) {
                sent = record;
            }
        }
        assertNotNull(sent);
        assertEquals(1, sent.getAsJsonArray("images").size());
        // The stored picture is an "upload/" path from the server, not the local temp path.
        assertTrue(sent.getAsJsonArray("images").get(0).getAsString().startsWith("upload/"));
    }

    @Test
    public void feedbackWithoutAQuestionIsNotSent() throws Exception {
        ApiServerRule.signIn();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        int before = api.server().getStore().records("account_feedback").size();
        feedback.findViewById(R.id.submitBtn).performClick();
        waitForAnswers();
        assertFalse(feedback.isFinishing());
        // A refused send leaves the submit button enabled for another try.
        assertTrue(feedback.findViewById(R.id.submitBtn).isEnabled());
        assertEquals(before, api.server().getStore().records("account_feedback").size());
    }

    @Test
    public void browseHistoryListsViewedGamesFirstByDayAndClears() throws Exception {
        ApiServerRule.signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening 1005 and then 1006 records both views. Each detail page is destroyed before the
        // next one opens.
        for (String viewed : new String[] {"1005", "1006"}) {
            GameDetailActivity.start(from, viewed);
            ActivityController<CommonGameDetail2Activity> detail = Robolectric.buildActivity(
                    CommonGameDetail2Activity.class, shadowOf(from).getNextStartedActivity()).setup();
            waitForAnswers();
            detail.pause().stop().destroy();
        }
        MyBrowseRecordActivity.start(from);
        MyBrowseRecordActivity records = Robolectric.buildActivity(MyBrowseRecordActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(() -> shown(records).contains("星海征途"));
        List<String> titles = shown(records);
        assertTrue(titles.indexOf("仙途问道-折扣版") >= 0);
        // The games just viewed come before the older history, and 剑侠风云-高返利版 comes after them.
        assertTrue(titles.indexOf("仙途问道-折扣版") < titles.indexOf("星海征途"));
        assertTrue(titles.indexOf("星海征途") < titles.indexOf("剑侠风云-高返利版"));
        // scrolled to its end, the list loads its next page, an empty one
        RecyclerView list = records.findViewById(R.id.recyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitForAnswers();

        findText(records.getWindow().getDecorView(), "清空记录").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Passed so the confirm tap is not taken as a repeat of the previous tap.
        ApiServerRule.passDoubleTapGuard();
        dialog.findViewById(R.id.btnCommit).performClick();
        // Both hasRecords and the list must reflect the clear.
        waitFor(() -> !records.fragment.hasRecords && !shown(records).contains("三国无双GM版"));

        findText(records.getWindow().getDecorView(), "清空记录").performClick();
        // With no records left, the clear entry only shows a toast.
        assertEquals("最近没有浏览记录哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recommendationWallListsPlayersPicksAndOpensTheGame() throws Exception {
        // No sign-in here, so the wall is read as a guest.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AnliqiangActivity.start(from);
        AnliqiangActivity wall = Robolectric.buildActivity(AnliqiangActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(() -> shown(wall).contains("每天上线领福利，零氪也能玩。"));
        List<String> titles = shown(wall);
        assertTrue(titles.indexOf("每天上线领福利，零氪也能玩。") < titles.indexOf("策略性很强，适合喜欢三国的玩家。"));

        View row = findText(wall.getWindow().getDecorView(), "策略性很强，适合喜欢三国的玩家。");
        ((View) row.getParent()).performClick();
        Intent opened = shadowOf(wall).getNextStartedActivity();
        assertNotNull(opened);
        // The game travels as a serialized BeanGame under EXTRA_ITEM.
        BeanGame game = (BeanGame) opened.getSerializableExtra(GameDetailActivity.EXTRA_ITEM);
        assertEquals("1002", game.getId());
    }
}
