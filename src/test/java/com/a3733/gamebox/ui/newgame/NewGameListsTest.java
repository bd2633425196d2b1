package com.a3733.gamebox.ui.newgame;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter;

import com.a3733.cwbgamebox.adapter.NewGameDateAdapter;
import com.a3733.cwbgamebox.adapter.UpGameListAdapter;
import com.a3733.cwbgamebox.ui.home.NewGameFilterChildFragment;
import com.a3733.cwbgamebox.ui.home.UpHomeTabNewGame2Fragment;
import com.a3733.cwbgamebox.ui.home.UpHomeTabNewGameFragment;
import com.a3733.cwbgamebox.widget.dialog.NewGameFilterDialog;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.NewGameCalendar;
import com.a3733.gamebox.databinding.DialogNewGameFilterBinding;
import com.a3733.gamebox.databinding.FragmentUpHomeTabNewGame2Binding;
import com.a3733.gamebox.testing.ApiServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The new games by date (the home's new-game tabs) and filtered by type (the filter dialog's tabs). */
@RunWith(RobolectricTestRunner.class)
public class NewGameListsTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** The ids of the games a list holds, in its order (a server row: its game's id and the server). */
    private static List<String> ids(RecyclerView recyclerView) {
        List<String> ids = new ArrayList<>();
        // A missing list or a different adapter gives an empty result, so polling continues until
        // the page is ready.
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof UpGameListAdapter)) {
            return ids;
        }
        for (BeanGame game : ((UpGameListAdapter) recyclerView.getAdapter()).getItems()) {
            // For example, game 1001 on server 双线100服 becomes "1001/双线100服".
            ids.add(game.getGameServer() == null ? game.getId() : game.getId() + "/" + game.getGameServer());
        }
        return ids;
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void dateTabListsTheChosenDaysGames() throws Exception {
        UpHomeTabNewGame2Fragment page = UpHomeTabNewGame2Fragment.Companion.newInstance(0);
        host(page);
        // The first page is requested by calling onRefresh directly.
        page.onRefresh();

        // today: the games launched today (new_game_launches.json), earliest first
        waitFor(() -> ids(page.getRecyclerView()).size() == 3);
        assertEquals(List.of("1003", "1005", "1004"), ids(page.getRecyclerView()));

        // the day after tomorrow in the calendar
        FragmentUpHomeTabNewGame2Binding binding = page.getBinding();
        NewGameDateAdapter dates = (NewGameDateAdapter) binding.dateRecyclerView.getAdapter();
        // The loop keeps the last entry with day_flag set, and -1 means no entry is marked today.
        int today = -1;
        for (int i = 0; i < dates.getItems().size(); i++) {
            if (dates.getItems().get(i).isDay_flag()) {
                today = i;
            }
        }
        assertTrue(today >= 0);
        // Two entries past today is the day after tomorrow, unless a month-name entry sits between
        // them, which needs one more step.
        int target = today + 2;
        NewGameCalendar day = dates.getItems().get(target);
        if (day.isWeek_flag()) { // a month's name stands before the first of a month
            day = dates.getItems().get(++target);
        }
        // The adapter's click callback is invoked directly with the index and the day, as a tap
        // would.
        dates.getOnItemClick().invoke(target, day);
        // Only game 1002 launches that day.
        waitFor(() -> ids(page.getRecyclerView()).equals(List.of("1002")));
    }

    @Test
    public void timelineShowsOnlineGamesLatestFirst() throws Exception {
        UpHomeTabNewGameFragment page = UpHomeTabNewGameFragment.Companion.newInstance(0);
        host(page);
        page.onRefresh();

        waitFor(() -> ids(page.getRecyclerView()).contains("1001"));
        List<String> shown = ids(page.getRecyclerView());
        assertFalse(shown.contains("1002")); // online only the day after tomorrow
        assertEquals("1001", shown.get(shown.size() - 1)); // the oldest last
    }

    @Test
    public void filterDialogListsNewGamesByType() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewGameFilterDialog dialog = new NewGameFilterDialog(host);
        dialog.show(host.getSupportFragmentManager(), "filter");
        // Runs the show transaction now so the dialog's binding exists before it is polled.
        host.getSupportFragmentManager().executePendingTransactions();

        // All three tabs must exist before the pager's titles and pages are read.
        waitFor(() -> dialog.getBinding().tabLayout.getTabCount() == 3);
        DialogNewGameFilterBinding binding = dialog.getBinding();
        HMFragmentPagerAdapter pager = (HMFragmentPagerAdapter) binding.viewPager.getAdapter();
        assertEquals("新游首发", pager.getPageTitle(0).toString());
        assertEquals("新游预约", pager.getPageTitle(1).toString());
        assertEquals("新游开服", pager.getPageTitle(2).toString());

        NewGameFilterChildFragment online = (NewGameFilterChildFragment) pager.getItem(0);
        // The first tab is refreshed by hand, while the later tabs load when selected.
        online.onRefresh();
        waitFor(() -> ids(online.getRecyclerView()).contains("1001"));
        assertFalse(ids(online.getRecyclerView()).contains("1002"));

        binding.tabLayout.getTabAt(1).select();
        NewGameFilterChildFragment coming = (NewGameFilterChildFragment) pager.getItem(1);
        // a tab asks for its first page once it is first shown
        waitFor(() -> ids(coming.getRecyclerView()).contains("1002"));
        assertFalse(ids(coming.getRecyclerView()).contains("1001"));

        binding.tabLayout.getTabAt(2).select();
        NewGameFilterChildFragment servers = (NewGameFilterChildFragment) pager.getItem(2);
        waitFor(() -> ids(servers.getRecyclerView()).contains("1001/双线101服"));
        List<String> shown = ids(servers.getRecyclerView());
        assertTrue(shown.indexOf("1001/双线100服") < shown.indexOf("1001/双线101服"));
        // 双线99服 should be absent because it opened yesterday.
        assertFalse(shown.contains("1001/双线99服")); // opened yesterday
    }
}
