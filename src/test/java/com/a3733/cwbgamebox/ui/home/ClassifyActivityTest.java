package com.a3733.cwbgamebox.ui.home;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a3733.cwbgamebox.widget.MultiFilterView;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.testing.ApiServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A class page: the filters of getClassifyCateAll above the games that the chosen filters select. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh host.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private ClassifyActivity open(String key, String value, String title) {
        ClassifyActivity.start(host, key, value, title);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        // The activity is rebuilt from the intent that start wrote on the host. visible() lets the
        // list lay out its rows, which filters() relies on.
        return Robolectric.buildActivity(ClassifyActivity.class, intent).setup().visible().get();
    }

    private static List<String> gameTitles(ClassifyActivity page) {
        List<String> titles = new ArrayList<>();
        for (BeanGame game : page.adapter.getItems()) {
            titles.add(game.getTitle());
        }
        return titles;
    }

    /**
     * Returns null until the filter row is laid out as a child of the list.
     */
    private static MultiFilterView filters(ClassifyActivity page) {
        ViewGroup list = page.getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof MultiFilterView) {
                return (MultiFilterView) list.getChildAt(i);
            }
        }
        return null;
    }

    /** The choice titled text of the filters. */
    private static TextView choice(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = choice(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits for the first pages: the list's own (no filter) and the one the filters ask for once set; when
     * the two are on their way together, both are shown.
     */
    private static void waitForFirstPages(ClassifyActivity page) throws Exception {
        waitFor(() -> filters(page) != null);
        waitForAnswers();
    }

    @Test
    public void aClassPageListsTheChosenClassAndNarrowsByAFilter() throws Exception {
        ClassifyActivity page = open("classid", "40", "BT版");
        waitForFirstPages(page);
        assertTrue(gameTitles(page).contains("星海征途"));
        MultiFilterView filters = filters(page);
        assertTrue(choice(filters, "BT版").isSelected());
        // The class from the start arguments is preselected, so ids starts as "40".
        assertEquals("40", filters.getParams().get("ids"));
        assertNotNull(choice(filters, "热门"));

        choice(filters, "武侠").performClick();
        // A second choice is appended to ids, comma separated, rather than replacing it.
        assertEquals("40,5", filters.getParams().get("ids"));
        waitFor(() -> gameTitles(page).equals(List.of("剑侠风云-高返利版")));
    }

    @Test
    public void theSizeFilterKeepsTheGamesOfThatSize() throws Exception {
        ClassifyActivity page = open("classid", "40", "BT版");
        waitForFirstPages(page);
        // The size filter narrows the same list, leaving one game of that size.
        choice(filters(page), "1G以上").performClick();
        waitFor(() -> gameTitles(page).equals(List.of("星海征途")));

        choice(filters(page), "GM版").performClick();
        // With GM版 added, no game matches all filters, and the list becomes empty rather than
        // keeping the old rows.
        waitFor(() -> gameTitles(page).isEmpty());
    }
}
