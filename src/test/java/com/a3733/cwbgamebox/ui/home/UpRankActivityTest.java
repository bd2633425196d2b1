package com.a3733.cwbgamebox.ui.home;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.gamebox.util.ActionUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The rank screen reached by an action: 1047 with the server's tabs, 5 with the online-game tabs. */
@RunWith(RobolectricTestRunner.class)
public class UpRankActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Goes through the real action dispatch, so this fails if the action code stops leading to
     * UpRankActivity or stops carrying the code in the "action" extra. visible() lets the tab
     * layout and lists lay out.
     */
    private UpRankActivity openByAction(int code) {
        BeanAction action = new BeanAction();
        action.setActionCode(code);
        ActionUtils.handleAction(host, action);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(UpRankActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(code, intent.getIntExtra("action", 0));
        return Robolectric.buildActivity(UpRankActivity.class, intent).setup().visible().get();
    }

    /**
     * Titles come from each tab's custom view, not Tab.getText; a tab without a custom view would
     * throw here.
     */
    private static List<String> tabTitles(UpRankActivity page) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < page.getTabLayout().getTabCount(); i++) {
            View custom = page.getTabLayout().getTabAt(i).getCustomView();
            titles.add(((TextView) custom.findViewById(com.a3733.gamebox.R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void btRanksHaveTheServersTabs() throws Exception {
        UpRankActivity page = openByAction(1047);
        // The 1047 tabs come from the server, so their count is polled. The 5 tabs are asserted at
        // once below.
        waitFor(() -> page.getTabLayout().getTabCount() == 3);
        assertEquals(List.of("热门榜", "好评榜", "新游榜"), tabTitles(page));
        View content = page.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("剑侠风云-高返利版"));
        // Checked only after the wait, so an empty list cannot pass it.
        assertFalse(MainActivityTest.shownTitles(content).contains("星海征途"));
    }

    @Test
    public void onlineRanksListOnlyOnlineGames() throws Exception {
        UpRankActivity page = openByAction(5);
        assertEquals(List.of("新游榜", "人气榜"), tabTitles(page));
        View content = page.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("三国无双GM版"));
        List<String> shown = MainActivityTest.shownTitles(content);
        assertTrue(shown.contains("剑侠风云-高返利版"));
        assertFalse(shown.contains("消消乐大师"));
        // Order counts: 三国无双GM版 must rank above 剑侠风云-高返利版.
        assertTrue(shown.indexOf("三国无双GM版") < shown.indexOf("剑侠风云-高返利版"));
    }
}
