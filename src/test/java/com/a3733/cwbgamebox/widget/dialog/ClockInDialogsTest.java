package com.a3733.cwbgamebox.widget.dialog;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.widget.dialog.ClockInMsgDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Clock-in's dialogs, shown the way their constructors and show are written, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClockInDialogsTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Each test gets a fresh FragmentActivity, since these dialogs are shown through its fragment
     * manager.
     */
    private static FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * The cast assumes the dialog's adapter holds BeanGame items. getItems is the list as
     * currently loaded.
     */
    @SuppressWarnings("unchecked")
    private static List<BeanGame> games(ClockInMoreGameDialog dialog) {
        return ((HMBaseAdapter<BeanGame>) dialog.binding.recyclerView.getAdapter()).getItems();
    }

    /** Another game to clock in: the list loads, the search narrows it, and a picked game is handed back. */
    @Test
    public void moreGamesSearchAndPick() throws Exception {
        FragmentActivity activity = activity();
        AtomicReference<BeanGame> picked = new AtomicReference<>();
        ClockInMoreGameDialog dialog = new ClockInMoreGameDialog(activity, game -> {
            picked.set(game);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show(activity.getSupportFragmentManager(), "more");
        // The server answers are let through first, then the test waits for the list to fill.
        waitForAnswers();
        waitFor(() -> !games(dialog).isEmpty());
        for (BeanGame game : games(dialog)) {
            // Games with classid 130 or 120 must never appear in the list.
            assertFalse("130".equals(game.getClassid()) || "120".equals(game.getClassid()));
        }

        // Typing sends a new search. "三国" must narrow the list to the single game 1002.
        dialog.binding.etSearch.setText("三国");
        waitForAnswers();
        waitFor(() -> games(dialog).size() == 1);
        assertEquals("1002", games(dialog).get(0).getId());

        RecyclerView list = dialog.binding.recyclerView;
        // The list is measured and laid out by hand so row 0 gets a view holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        assertEquals("三国无双GM版", ((TextView) row.itemView.findViewById(R.id.tvName)).getText().toString());
        // Tapping a row hands that game to the callback.
        row.itemView.performClick();
        waitFor(() -> picked.get() != null);
        assertEquals("1002", picked.get().getId());
    }

    /** A search that finds nothing leaves the list empty. */
    @Test
    public void moreGamesSearchFindsNothing() throws Exception {
        FragmentActivity activity = activity();
        // A null callback is passed, since this test never picks a game.
        ClockInMoreGameDialog dialog = new ClockInMoreGameDialog(activity, null);
        dialog.show(activity.getSupportFragmentManager(), "more");
        waitForAnswers();
        waitFor(() -> !games(dialog).isEmpty());
        // A search with no match must empty the list rather than keep the earlier items.
        dialog.binding.etSearch.setText("没有这个游戏");
        waitForAnswers();
        waitFor(() -> games(dialog).isEmpty());
    }

    /** The SVIP-only exchange message: its button runs the listener and opens the SVIP page. */
    @Test
    public void msgDialogOpensSvip() {
        FragmentActivity activity = activity();
        // In NO_SVIP_EXCHANGE mode the description is shown in the title view, with go_to_open as
        // the button text.
        ClockInMsgDialog dialog = new ClockInMsgDialog(activity, ClockInMsgDialog.NO_SVIP_EXCHANGE,
                activity.getString(R.string.no_svip_dialog_desc), activity.getString(R.string.go_to_open));
        boolean[] committed = {false};
        dialog.setCommitListener(v -> committed[0] = true);
        dialog.show();
        TextView title = dialog.findViewById(R.id.tv_title);
        assertEquals(activity.getString(R.string.no_svip_dialog_desc), title.getText().toString());
        // The click must get past the double-tap guard, otherwise it may not register.
        passDoubleTapGuard();
        dialog.findViewById(R.id.tv_btn).performClick();
        assertTrue(committed[0]);
        // The button runs the listener, closes the dialog and starts WebViewActivity.
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A rule sheet shows its title and its HTML content and closes with its close button. */
    @Test
    public void commonRuleDialog() {
        FragmentActivity activity = activity();
        // The content is HTML, so the shown text has the tags stripped and reads as plain words.
        CommonRuleDialog dialog = new CommonRuleDialog(activity, "活动规则", "<p>每日打卡可得<b>金币</b></p>");
        dialog.show(activity.getSupportFragmentManager(), "rule");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("活动规则", dialog.binding.tvTitle.getText().toString());
        assertTrue(dialog.binding.tvContent.getText().toString().contains("每日打卡可得金币"));
        dialog.binding.ivClose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close button removes the fragment, so isAdded turns false.
        assertFalse(dialog.isAdded());
    }
}
