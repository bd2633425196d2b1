package com.a3733.cwbgamebox.ui.home;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The reserved-games list: the signed-in user's reservations, latest first. */
@RunWith(RobolectricTestRunner.class)
public class UpSubscribeGameListActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void listsTheUsersReservedGames() throws Exception {
        // Sign in before starting, since the list is the signed-in user's reservations.
        ApiServerRule.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpSubscribeGameListActivity.Companion.start(host);
        UpSubscribeGameListActivity list = Robolectric.buildActivity(UpSubscribeGameListActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();

        View content = list.findViewById(android.R.id.content);
        List<String> reserved = Arrays.asList("星海征途", "三国无双GM版");
        waitFor(() -> MainActivityTest.shownTitles(content).containsAll(reserved));
        // Filtering to the two reserved titles keeps only their relative order. Other rows on
        // screen cannot break the latest-first check.
        assertEquals(reserved, MainActivityTest.shownTitles(content).stream().filter(reserved::contains).toList());
    }
}
