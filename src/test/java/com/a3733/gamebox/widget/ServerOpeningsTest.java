package com.a3733.gamebox.widget;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.widget.dialog.DetailOpenServerDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanServer;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.util.DialogManager;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.gamebox.ui.user.RemindList2Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A game's server openings: the kaifu rows with their reminder buttons, the reminders list and the server sheet. */
@RunWith(RobolectricTestRunner.class)
public class ServerOpeningsTest {

    /**
     * Serves the kaifu, reminder and server-sheet data these tests read, and keeps the reminders
     * set through it.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Returns null until the rows have loaded, so callers can poll it with waitFor.
     */
    private static View kaifuRow(GameDetailKaifuLayout layout, String serverName) {
        for (int i = 0; i < layout.container.getChildCount(); i++) {
            View row = layout.container.getChildAt(i);
            if (serverName.equals(((TextView) row.findViewById(R.id.tvServerName)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Only attached RecyclerView children are searched. A row lists its server in brackets, such
     * as "(双线102服)", and children without tvServer are skipped.
     */
    private static View remindRow(RecyclerView list, String serverName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView tvServer = row.findViewById(R.id.tvServer);
            if (tvServer != null && tvServer.getText().toString().contains("(" + serverName + ")")) {
                return row;
            }
        }
        return null;
    }

    private static String remindText(View row) {
        return ((RemindMeButton) row.findViewById(R.id.btnRemindMe)).getTvRemindMe().getText().toString();
    }

    @Test
    public void reminderSetOnAServerRowIsListedAndCancelledThere() throws Exception {
        ApiServerRule.signIn();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameDetailKaifuLayout kaifu = new GameDetailKaifuLayout(host);
        host.setContentView(kaifu);
        kaifu.getServer("1001");
        waitFor(() -> kaifuRow(kaifu, "双线102服") != null);
        View row = kaifuRow(kaifu, "双线102服");
        assertEquals("提醒我", remindText(row));

        row.findViewById(R.id.btnRemindMe).performClick();
        // The label turns to "取消" only after the server has accepted the reminder.
        waitFor(() -> "取消".equals(remindText(row)));

        // The kaifu activity is kept alive so that, after cancelling from the list, its row can be
        // checked to go back to "提醒我".
        FragmentActivity mine = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RemindList2Fragment reminders = new RemindList2Fragment();
        mine.getSupportFragmentManager().beginTransaction().add(android.R.id.content, reminders).commitNow();
        RecyclerView list = reminders.getRecyclerView();
        waitFor(() -> remindRow(list, "双线102服") != null);
        View listed = remindRow(list, "双线102服");
        assertTrue(MainActivityTest.shownTitles(listed.getRootView()).contains("剑侠风云-高返利版"));
        assertEquals("取消提醒", remindText(listed));

        listed.findViewById(R.id.btnRemindMe).performClick();
        // One cancel must both drop the list row and reset the other screen's button, so both
        // views follow the same reminder state.
        waitFor(() -> remindRow(list, "双线102服") == null && "提醒我".equals(remindText(row)));
    }

    @Test
    public void aComingServersButtonTellsItsListenerEachSecond() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeanServer server = new BeanServer();
        // newstime is in epoch seconds; 60 s ahead keeps the server still coming during the 5 s
        // idled below.
        server.setNewstime(System.currentTimeMillis() / 1000 + 60);
        int[] refreshes = {0};
        RemindMeButton button = new RemindMeButton(host);
        button.init(host, server, () -> refreshes[0]++);
        host.setContentView(button);

        // Advances the looper's fake clock by 5 s; a per-second tick gives at least 5 refreshes,
        // and the label stays "提醒我".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(refreshes[0] >= 5);
        assertEquals("提醒我", button.getTvRemindMe().getText().toString());
    }

    @Test
    public void serverSheetSplitsAGamesServersIntoComingAndOpened() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeanGame game = new BeanGame();
        game.setId("1002");
        // Game 1002's servers include S58区 still to open and S56区 already opened. "双线102服" belongs
        // to 1001, so its absence shows the sheet lists only this game.
        DialogManager.getInstance().showOpenServerDialog(host, game);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DetailOpenServerDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        waitFor(() -> MainActivityTest.shownTitles(content).contains("S58区"));
        List<String> shown = new ArrayList<>(MainActivityTest.shownTitles(content));
        int coming = shown.indexOf("即将开服");
        int opened = shown.indexOf("已开服");
        assertTrue(coming >= 0 && opened > coming);
        assertTrue(shown.indexOf("S58区") > coming && shown.indexOf("S58区") < opened);
        assertTrue(shown.indexOf("S56区") > opened);
        assertFalse(shown.contains("双线102服"));
    }

    @Test
    public void kaifuKeepsTwoServersEitherSideOfTheFirstComingOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameDetailKaifuLayout kaifu = new GameDetailKaifuLayout(host);
        List<BeanServer> servers = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            BeanServer server = new BeanServer();
            server.setId(i);
            // Ids 0 to 4 have opened and 5 to 7 are coming, so id 5 is the first coming server.
            // Two before it (3, 4) and two after (6, 7) are kept, the list is trimmed in place,
            // and id 5 lands at index 2.
            server.setCountdownSecond(i < 5 ? -100 : 100);
            servers.add(server);
        }
        kaifu.keepNearbyServers(servers);
        List<Long> kept = new ArrayList<>();
        for (BeanServer server : servers) {
            kept.add(server.getId());
        }
        assertEquals(List.of(3L, 4L, 5L, 6L, 7L), kept);
        assertEquals(2, kaifu.activeIndex);
    }

    @Test
    public void remindersListAsksForSignIn() throws Exception {
        // There is no logout after these tests, so the user is cleared here so that a sign-in from
        // another test cannot carry over.
        com.a3733.gamebox.magic.UserMagic.getInstance().setUser(null);
        FragmentActivity mine = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RemindList2Fragment reminders = new RemindList2Fragment();
        mine.getSupportFragmentManager().beginTransaction().add(android.R.id.content, reminders).commitNow();
        View root = reminders.getView();
        waitFor(() -> containsText(root, "请先登录"));
        assertEquals(0, reminders.getRecyclerView().getChildCount());
    }

    /**
     * A view that is not visible hides its whole subtree, so text in a hidden placeholder never
     * counts.
     */
    private static boolean containsText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
