package com.a3733.gamebox.ui;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.a3733.cwbgamebox.adapter.RemindList2Adapter;
import com.a3733.gamebox.bean.BeanServer;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.index.ServerListFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The open-server page: today's, the coming and the opened servers, one tab each. */
@RunWith(RobolectricTestRunner.class)
public class MainServerFagmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static String shown(MainServerFagment page, int tab) {
        Fragment list = page.getPagerAdapter().getItem(tab);
        // Returns "" until the list's view exists, so waitFor keeps polling. Titles are joined
        // with "|": titles a and b give "a|b".
        return list.getView() == null ? "" : String.join("|", MainActivityTest.shownTitles(list.getView()));
    }

    /** The servers a tab's list holds, in its order. */
    private static List<String> states(MainServerFagment page, int tab) {
        // Reads the adapter's items, not what is on screen, so the order is the list's own. It is
        // empty until the view and the adapter exist.
        ServerListFragment list = (ServerListFragment) page.getPagerAdapter().getItem(tab);
        if (list.getRecyclerView() == null || list.getRecyclerView().getAdapter() == null) {
            return List.of();
        }
        List<String> states = new ArrayList<>();
        for (BeanServer server : ((RemindList2Adapter) list.getRecyclerView().getAdapter()).getItems()) {
            states.add(server.getState());
        }
        return states;
    }

    @Test
    public void tabsListTodaysComingAndOpenedServers() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainServerFagment page = new MainServerFagment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertEquals(3, page.getPagerAdapter().getCount());
        assertEquals("今日开服", page.getTabLayout().getTabAt(0).getText().toString());
        assertEquals("开服预告", page.getTabLayout().getTabAt(1).getText().toString());
        assertEquals("已开新服", page.getTabLayout().getTabAt(2).getText().toString());

        // Today's tab must hold today's servers (101) and neither the coming one (102) nor an
        // opened one (99).
        waitFor(() -> shown(page, 0).contains("(S57区)"));
        String today = shown(page, 0);
        assertTrue(today.contains("剑侠风云-高返利版") && today.contains("(双线101服)"));
        assertFalse(today.contains("(双线102服)") || today.contains("(双线99服)"));

        page.getTabLayout().getTabAt(2).select();
        // The values compared here are server labels from getState, such as 双线98服.
        waitFor(() -> states(page, 2).contains("双线98服"));
        List<String> opened = states(page, 2);
        // Opened servers are listed newest first: 100 before 99 before 98. Neither a coming server
        // nor 58区 belongs here.
        assertTrue(opened.indexOf("双线100服") < opened.indexOf("双线99服"));
        assertTrue(opened.indexOf("双线99服") < opened.indexOf("双线98服"));
        assertFalse(opened.contains("双线102服") || opened.contains("S58区"));
    }
}
