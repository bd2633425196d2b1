package com.a3733.cwbgamebox.widget.dialog;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.server.Store;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The more-operations sheet of a my-game row: deleting the game takes it out of my games. */
@RunWith(RobolectricTestRunner.class)
public class MyGameMoreOperateDialogTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @After
    public void signOut() {
        // Clears the user so a following test starts as a guest.
        UserMagic.getInstance().setUser(null);
    }

    private static BeanGame game(String id) {
        BeanGame game = new BeanGame();
        game.setId(id);
        game.setClassid("40");
        // A package name that is not installed on the test device.
        game.setPackageName("com.example.not.installed");
        return game;
    }

    private boolean inMyGames(String userId, String gameId) {
        List<JsonObject> records = api.server().getStore().records("my_games");
        // Streamed under the list's own lock so a write by the server cannot interleave.
        synchronized (records) {
            return records.stream().anyMatch(r -> userId.equals(Store.text(r, "user_id"))
                    && gameId.equals(Store.text(r, "game_id")));
        }
    }

    private List<Integer> deleteThroughSheet(String gameId) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        // the playing list (1, 5) of a game that is not installed offers deleting it
        MyGameMoreOperateDialog dialog = new MyGameMoreOperateDialog(activity, game(gameId), 1, 5, id -> {
            results.add(id);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
        // Exactly one row is expected: deleting is the only operation offered here.
        waitFor(() -> dialog.binding.rvOperate.getChildCount() == 1);
        assertEquals(List.of("删除记录"), MainActivityTest.shownTitles(dialog.binding.rvOperate));
        dialog.binding.rvOperate.getChildAt(0).performClick();
        return results;
    }

    @Test
    public void deletingTakesTheGameOutOfMyGames() throws Exception {
        ApiServerRule.signIn();
        assertTrue(inMyGames("10001", "1001"));
        List<Integer> results = deleteThroughSheet("1001");
        // The sheet reports 7 once the deletion is done.
        waitFor(() -> results.contains(7));
        assertTrue(!inMyGames("10001", "1001"));
    }

    @Test
    public void aGameNotInMyGamesReportsNoResult() throws Exception {
        ApiServerRule.signIn();
        List<Integer> results = deleteThroughSheet("1005");
        // There is no result to wait for. Two sleep-and-idle rounds (600 ms in all) give any late
        // callback a chance to arrive before the list is checked for empty.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(results.isEmpty());
        assertTrue(inMyGames("10001", "1005"));
    }
}
