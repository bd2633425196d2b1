package com.a3733.cwbgamebox.ui.home.cloudgame;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.a3733.cwbgamebox.bean.CloudTaskItem;
import com.a3733.cwbgamebox.ui.mine.cloudOnHook.CloudFeedbackActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Earning cloud minutes with tasks, and the cloud FAQ, against the stand-in (nothing in the app opens these pages yet). */
@RunWith(RobolectricTestRunner.class)
public class CloudGameTasksTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Without a measure and layout pass the RecyclerView has no children, and getChildAt(0)
     * returns null. 1080x1920 is only a layout size.
     */
    private static TextView button(CloudGameTaskPlayEarnFragment page) {
        page.mRecyclerView.measure(0, 0);
        page.mRecyclerView.layout(0, 0, 1080, 1920);
        return page.mRecyclerView.getChildAt(0).findViewById(R.id.btn);
    }

    /** A play task is taken, then submitted: the button walks 领取 → 提交任务 → 已完成, and the server keeps the state. */
    @Test
    public void takeAndSubmitAPlayTask() throws Exception {
        signIn();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        CloudGameTaskPlayEarnFragment page = CloudGameTaskPlayEarnFragment.Companion.newInstance();
        // commitNow gives the fragment its view before the wait starts.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitFor(() -> !page.mAdapter.getItems().isEmpty());
        assertEquals(1, page.mAdapter.getItems().size());
        assertEquals("领取", button(page).getText().toString());

        button(page).performClick();
        waitForAnswers();
        waitFor(() -> "提交任务".equals(button(page).getText().toString()));
        Thread.sleep(1100); // the button's throttle
        button(page).performClick();
        waitForAnswers();
        waitFor(() -> "已完成".equals(button(page).getText().toString()));

        // Reloads from the server, so the check reads the stored state and not the adapter's local
        // change.
        page.onRefresh();
        waitForAnswers();
        CloudTaskItem task = page.mAdapter.getItems().get(0);
        // is_done is 2 once the task has been submitted.
        assertEquals(2, task.is_done());
        // Destroying the host keeps the fragment from outliving the test.
        host.destroy();
    }

    /** The FAQ lists the questions; a tap on one unfolds its answer. */
    @Test
    public void faqUnfolds() throws Exception {
        ActivityController<CloudFeedbackActivity> controller = Robolectric.buildActivity(CloudFeedbackActivity.class).setup();
        CloudFeedbackActivity page = controller.get();
        // The server serves three questions.
        waitFor(() -> page.adapter.getItems().size() == 3);
        page.mRecyclerView.measure(0, 0);
        page.mRecyclerView.layout(0, 0, 1080, 1920);
        TextView answer = page.mRecyclerView.getChildAt(0).findViewById(R.id.tvAnswer);
        assertEquals(android.view.View.GONE, answer.getVisibility());
        // The click goes on the row, not on the answer view.
        page.mRecyclerView.getChildAt(0).performClick();
        waitFor(() -> page.adapter.getItems().get(0).isSelected());
        // A new layout pass picks up the rebound row. The answer view is looked up again because
        // the row view may have been replaced.
        page.mRecyclerView.layout(0, 0, 1080, 1920);
        TextView unfolded = page.mRecyclerView.getChildAt(0).findViewById(R.id.tvAnswer);
        waitFor(() -> unfolded.getVisibility() == android.view.View.VISIBLE);
        controller.destroy();
    }
}
