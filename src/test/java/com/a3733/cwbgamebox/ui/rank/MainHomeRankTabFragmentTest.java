package com.a3733.cwbgamebox.ui.rank;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's rank page: one list per rank tab, each ordered by its own rule. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeRankTabFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Returns an empty list while the tab's page is not built or has no view yet, so the waits
     * below can poll it from the start.
     */
    private static List<String> titles(MainHomeRankTabFragment rank, int tab) {
        if (rank.getPagerAdapter().getCount() <= tab) {
            return List.of();
        }
        Fragment page = rank.getPagerAdapter().getItem(tab);
        return page.getView() == null ? List.of() : MainActivityTest.shownTitles(page.getView());
    }

    @Test
    public void tabsRankByDownloadsAndByRelease() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainHomeRankTabFragment rank = MainHomeRankTabFragment.Companion.newInstance(0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rank).commitNow();

        List<String> byDownloads = Arrays.asList("剑侠风云-高返利版", "三国无双GM版", "消消乐大师");
        waitFor(() -> titles(rank, 0).containsAll(byDownloads));
        // Filtering to the expected titles checks only their relative order; other games may sit
        // between them in the list.
        assertEquals(byDownloads, titles(rank, 0).stream().filter(byDownloads::contains).toList());

        // The page for tab 2 is read only after its tab is selected; tab 1 is not checked here.
        rank.getTabLayout().getTabAt(2).select();
        List<String> byRelease = Arrays.asList("弓箭手大作战", "消消乐大师", "三国无双GM版");
        waitFor(() -> titles(rank, 2).containsAll(byRelease));
        assertEquals(byRelease, titles(rank, 2).stream().filter(byRelease::contains).toList());
    }
}
