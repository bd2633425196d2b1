package com.a3733.cwbgamebox.ui.home;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.gamebox.ui.closed_beta.ClosedBetaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The game-list screens the home's sections open: more games, and the closed-beta recruitment. */
@RunWith(RobolectricTestRunner.class)
public class UpGameListActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh host whose started
     * intents are its own.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs start, then builds and sets up the activity from the intent that start asked host to
     * open.
     */
    private <T extends Activity> T startedBy(Runnable start, Class<T> type) {
        start.run();
        return Robolectric.buildActivity(type, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void allGamesListPagesTheServedGames() throws Exception {
        UpGameListActivity list = startedBy(() -> UpGameListActivity.Companion.start(
                host, 4, null, "全部游戏"), UpGameListActivity.class);
        View content = list.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("剑侠风云-高返利版"));
    }

    @Test
    public void closedBetaListsOnlyRecruitingGames() throws Exception {
        ClosedBetaActivity beta = startedBy(() -> ClosedBetaActivity.start(host),
                ClosedBetaActivity.class);
        View content = beta.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("删档内测招募"));
        // Checked only after the wait, so the absence is asserted on a loaded list rather than an
        // empty one.
        assertFalse(MainActivityTest.shownTitles(content).contains("三国无双GM版"));
    }
}
