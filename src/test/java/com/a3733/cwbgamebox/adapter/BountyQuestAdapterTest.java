package com.a3733.cwbgamebox.adapter;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.widget.TaskTimeView;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanWelfareCenter;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The welfare centre's bounty tasks: taking one (er, then the role check ak), submitting it (es) and its countdown. */
@RunWith(RobolectricTestRunner.class)
public class BountyQuestAdapterTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private FragmentActivity activity;
    private RecyclerView rv;
    private final List<BeanWelfareCenter.BountyTaskBean> tasks = new ArrayList<>();

    /** The tasks of the stand-in's seed (301 in game 1001, 302 in 1003, 303 none left) as the welfare centre lists them. */
    private void show() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv);
        // A limit of 86400 seconds is 24 hours, shown as 24:00:00 once the task is taken. Residue
        // 0 makes the third row read 已领完.
        tasks.add(task("301", "1001", "剑侠风云", 20, 86400));
        tasks.add(task("302", "1003", "消消乐大师", 5, 7200));
        tasks.add(task("303", "1004", "弓箭手大作战", 0, 3600));
        BountyQuestAdapter adapter = new BountyQuestAdapter(activity);
        // With no footer row, adapter positions match the indexes in tasks.
        adapter.setEnableFooter(false);
        rv.setAdapter(adapter);
        // The adapter holds these same bean objects, so the tests read back the record status it
        // sets on them.
        adapter.addItems(tasks, true);
        layout();
    }

    private static BeanWelfareCenter.BountyTaskBean task(String id, String gameId, String title, int residue, long limit) {
        BeanWelfareCenter.BountyTaskBean task = new BeanWelfareCenter.BountyTaskBean();
        task.setId(id);
        BeanGame game = new BeanGame();
        game.setId(gameId);
        game.setTitle(title);
        task.setDetail(game);
        task.setStatus(1);
        task.setResidue(residue);
        task.setLimited_time(limit);
        task.setDifficulty(2);
        task.setGold("100");
        task.setDescribe("完成任务");
        return task;
    }

    private void layout() {
        // The exact 1080x4000 size is enough to lay out all three rows, so findViewByPosition
        // finds each one.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    private View row(int position) {
        // Laid out again before every lookup so that a row rebound after a click shows its new
        // text.
        layout();
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private String button(int position) {
        return ((TextView) row(position).findViewById(R.id.tvGet)).getText().toString();
    }

    private void tapGet(int position) throws Exception {
        // The tests tap the same button twice in a row, so the double-tap guard is cleared first.
        passDoubleTapGuard();
        row(position).findViewById(R.id.tvGet).performClick();
        waitForAnswers();
        // Runs the main looper after the answers arrive, so their callbacks update the rows and
        // dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMsg() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString();
    }

    @Test
    public void takesATaskCountsDownAndSubmitsIt() throws Exception {
        signIn();
        show();
        assertEquals("领取任务", button(0));
        assertEquals("已领完", button(2));

        tapGet(0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogMsg().equals("任务已领取，快去完成吧~"));
        // Record status 1 means taken. Status 2, asserted below, means submitted.
        assertEquals(1, tasks.get(0).getRecord_status());
        assertEquals("提交任务", button(0));
        TaskTimeView time = row(0).findViewById(R.id.taskTimeView);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals("24:00:00", time.getText().toString());
        // idleFor advances the looper clock by 5 seconds, so 24:00:00 counts down to 23:59:55.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("23:59:55", time.getText().toString());
        // Dismissed so that the next check reads the dialog opened by the submit.
        ShadowDialog.getLatestDialog().dismiss();

        tapGet(0);
        waitFor(() -> dialogMsg().equals("恭喜您成功提交任务！获得100金币"));
        assertEquals(2, tasks.get(0).getRecord_status());
        assertEquals("已完成", button(0));
    }

    @Test
    public void aTaskInAGameWithoutARoleAsksToCreateOneAndSubmittingIsRefusedWithMinus38() throws Exception {
        signIn();
        show();
        tapGet(1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogMsg().equals("您当前尚未创建角色，请先进入游戏创建角色"));
        ShadowDialog.getLatestDialog().dismiss();

        tapGet(1);
        waitFor(() -> dialogMsg().equals("您当前尚未创建角色，请先进入游戏创建角色后再提交"));
        assertEquals(1, tasks.get(1).getRecord_status());
    }

    @Test
    public void aGuestIsSentToSignIn() throws Exception {
        // With no signIn, the tap sends the guest to HwLoginActivity instead.
        show();
        tapGet(0);
        assertEquals(HwLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
