package com.a3733.gamebox.ui.index;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.luhaoming.libraries.util.ActivityUtils;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.testing.ApiServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game lists a game's detail page opens from its tags: the GM games and the accelerated versions. */
@RunWith(RobolectricTestRunner.class)
public class BtnGameListActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void gmListShowsTheGmGames() throws Exception {
        // A bare activity plays the detail page, and only the intent it starts is used.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startActivity(detail, BtnGMListActivity.class);
        Intent opened = shadowOf(detail).getNextStartedActivity();

        // The list is built from that very intent, so whatever the start call puts in it reaches
        // the page.
        BtnGMListActivity list = Robolectric.buildActivity(BtnGMListActivity.class, opened).setup().get();
        waitFor(() -> !list.adapter.getItems().isEmpty());
        // Exactly one GM game is expected, game 1002.
        assertEquals(List.of("1002"), ids(list.adapter.getItems()));
    }

    @Test
    public void speedupListShowsTheAcceleratedGamesInOrder() throws Exception {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        BtnSpeedupGameListActivity.start(detail);
        Intent opened = shadowOf(detail).getNextStartedActivity();

        BtnSpeedupGameListActivity list = Robolectric.buildActivity(BtnSpeedupGameListActivity.class, opened).setup().get();
        waitFor(() -> !list.adapter.getItems().isEmpty());
        // Order matters here: 1001 must come before 1005.
        assertEquals(List.of("1001", "1005"), ids(list.adapter.getItems()));
    }

    /**
     * Keeps the adapter's order so the assertions can check ordering.
     */
    private static List<String> ids(List<BeanGame> games) {
        List<String> ids = new ArrayList<>();
        for (BeanGame game : games) {
            ids.add(game.getId());
        }
        return ids;
    }
}
