package com.a3733.gamebox.ui;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.a3733.gamebox.magic.ConfigsMagic;
import com.a3733.gamebox.testing.ApiServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rank page: a tab for each ranking of the remote configuration, each listing its ranking's games. */
@RunWith(RobolectricTestRunner.class)
public class MainRankFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void configuredTabsListTheirRankings() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The tabs come from the remote configuration, so the index data is requested and its
        // answer awaited before the page is created. The tab list is read right after commitNow
        // with no wait.
        ConfigsMagic.getInstance().requestIndexData(host, false, false, null);
        waitForAnswers();
        MainRankFragment rank = MainRankFragment.newInstance(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rank).commitNow();

        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < rank.tabLayout.getTabCount(); i++) {
            tabs.add(rank.tabLayout.getTabAt(i).getText().toString());
        }
        // Both the order and the count of the tabs must match the configuration.
        assertEquals(List.of("热门榜", "新游榜", "好评榜"), tabs);
        View content = host.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("剑侠风云-高返利版"));
    }
}
