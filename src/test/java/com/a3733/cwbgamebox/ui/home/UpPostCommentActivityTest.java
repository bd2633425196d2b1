package com.a3733.cwbgamebox.ui.home;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.magic.RxBus;

import com.a3733.cwbgamebox.event.PostCommentSuccessEvent;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.cy.JBeanComment;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.server.Store;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Writing a comment on game 1001 from its community tab: posting it, keeping it as a draft to finish later, deleting drafts. */
@RunWith(RobolectricTestRunner.class)
public class UpPostCommentActivityTest {

    private static final String TEXT = "画面很好，剧情也不错";

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private Activity host;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAndLogout() {
        for (ActivityController<?> controller : opened) {
            // Ends each screen's lifecycle so that no screen outlives its test.
            controller.pause().stop().destroy();
        }
        // Logs out so the signed-in user does not carry over into the next test.
        UserMagic.getInstance().logout();
    }

    /** The screen as the community tab opens it: class 103 (a game), the game's id, no game or collection bean. */
    private ActivityController<UpPostCommentActivity> open() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        UpPostCommentActivity.Companion.start(host, 103, "1001", null, null, null, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<UpPostCommentActivity> controller =
                Robolectric.buildActivity(UpPostCommentActivity.class, intent).setup();
        opened.add(controller);
        // Give work started in onCreate time to finish, then run the results it posted to the main
        // looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void aPostedCommentIsKeptAndAnnounced() throws Exception {
        signIn();
        List<PostCommentSuccessEvent> events = new ArrayList<>();
        // Subscribe before the screen opens so the success event cannot be missed; unsubscribe
        // once the screen finishes.
        Disposable d = RxBus.getDefault().toObservable(PostCommentSuccessEvent.class).subscribe(events::add);
        UpPostCommentActivity screen = open().get();
        screen.binding.etContent.setText(TEXT);
        screen.binding.tvPublish.performClick();
        waitFor(screen::isFinishing);
        RxBus.unsubscribe(d);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, events.size());
        assertEquals("1001", events.get(0).getGameId());

        // Highest comment_id among the stored comments; for example, a highest id of 512 makes the
        // request below ask for "513".
        int newId = 0;
        for (JsonObject c : Store.load("comments")) {
            newId = Math.max(newId, Integer.parseInt(Store.text(c, "comment_id")));
        }
        AtomicReference<JBeanComment> kept = new AtomicReference<>();
        HttpApi.getInstance().getChildComments(host, 103, "1001", 0, 1, String.valueOf(newId + 1),
                new ResponseListener<JBeanComment>() {
                    @Override
                    public void onOk(JBeanComment bean) {
                        kept.set(bean);
                    }
                });
        // The answer comes back asynchronously, so wait for it before reading the content.
        waitFor(() -> kept.get() != null);
        assertEquals(TEXT, kept.get().getData().getContent());
    }

    @Test
    public void aSavedDraftIsListedAndFillsTheEditorAgain() throws Exception {
        signIn();
        UpPostCommentActivity first = open().get();
        first.binding.etContent.setText(TEXT);
        // Backing out with text in the editor asks whether to keep it.
        first.onBackPressed();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        // The dialog ignores a click too soon after the previous one; step past that window first.
        ApiServerRule.passDoubleTapGuard();
        // Confirming keeps the text as a draft and closes the screen.
        dialog.findViewById(R.id.btnCommit).performClick();
        waitFor(first::isFinishing);

        ActivityController<UpPostCommentActivity> controller = open();
        UpPostCommentActivity screen = controller.get();
        // The draft count shows only after it has loaded, so wait for it to become visible.
        waitFor(() -> screen.binding.tvCount.getVisibility() == View.VISIBLE);
        assertEquals("1", screen.binding.tvCount.getText().toString());
        screen.binding.tvDrafts.performClick();
        Intent toDrafts = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpDraftActivity.class.getName(), toDrafts.getComponent().getClassName());

        ActivityController<UpDraftActivity> draftsController = Robolectric.buildActivity(UpDraftActivity.class, toDrafts).setup();
        opened.add(draftsController);
        UpDraftActivity drafts = draftsController.get();
        waitFor(() -> drafts.mAdapter.getItems().size() == 1);
        assertEquals(TEXT, drafts.mAdapter.getItems().get(0).getContent());
        RecyclerView list = drafts.getRecyclerView();
        // Without a layout pass, the RecyclerView creates no view holders and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drafts.isFinishing());

        // The screen is single-task: the draft comes back to the open one as a new intent.
        Intent back = shadowOf(drafts).getNextStartedActivity();
        assertEquals(UpPostCommentActivity.class.getName(), back.getComponent().getClassName());
        // Deliver the intent to the screen already open rather than building a second one.
        controller.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TEXT, screen.binding.etContent.getText().toString());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        signIn();
        UpPostCommentActivity screen = open().get();
        // With empty content, publishing only shows a toast: the screen stays open and nothing is
        // started.
        screen.binding.tvPublish.performClick();
        assertEquals(screen.getString(R.string.please_enter_comments), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void chosenDraftsAreDeleted() throws Exception {
        signIn();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Boolean> saved = new AtomicReference<>();
        // The draft is saved through the API directly, so the drafts screen has exactly one to
        // list.
        HttpApi.getInstance().saveUpDraft(host, 103, "1001", TEXT, "", new ResponseListener<JBeanBase>() {
            @Override
            public void onOk(JBeanBase bean) {
                saved.set(true);
            }
        });
        waitFor(() -> saved.get() != null);
        UpDraftActivity.Companion.start(host, 103, "1001", null, null);
        ActivityController<UpDraftActivity> controller =
                Robolectric.buildActivity(UpDraftActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        opened.add(controller);
        UpDraftActivity drafts = controller.get();
        waitFor(() -> drafts.mAdapter.getItems().size() == 1);

        // Select-all and delete are used in manage mode, so switch it on first.
        drafts.setManageMode(true);
        drafts.binding.tvSelectAll.performClick();
        drafts.binding.tvDel.performClick();
        ApiServerRule.passDoubleTapGuard();
        // Confirm the delete dialog; the drafts list empties only after the delete answer arrives.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCommit).performClick();
        waitFor(() -> drafts.mAdapter.getItems().isEmpty());
    }
}
