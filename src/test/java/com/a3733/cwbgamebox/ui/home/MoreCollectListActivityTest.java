package com.a3733.cwbgamebox.ui.home;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A home section's more collections: the group's collections in a grid, a tap opening the collection. */
@RunWith(RobolectricTestRunner.class)
public class MoreCollectListActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh host.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private MoreCollectListActivity open(String id, String title) {
        MoreCollectListActivity.Companion.start(host, id, title);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        // visible() attaches the window, so the recycler lays out rows and
        // findViewHolderForAdapterPosition finds one.
        return Robolectric.buildActivity(MoreCollectListActivity.class, intent).setup().visible().get();
    }

    /** The texts of the visible text views under view. */
    static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view hides its whole subtree, so neither it nor its children are read.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are read depth-first in child order, so texts keep their on-screen tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void listsTheGroupsCollections() throws Exception {
        ApiServerRule.signIn();
        MoreCollectListActivity page = open("2", "福利合集");
        View content = page.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("GM版福利合集"));
        assertFalse(MainActivityTest.shownTitles(content).contains("经典角色扮演合集"));
        assertEquals("福利合集", page.getCollectTitle());

        // Row 0 is collection 302, the one the group lists first.
        page.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(UpCollectionDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("302", opened.getStringExtra("id"));
    }

    @Test
    public void anUnknownGroupShowsTheError() throws Exception {
        // Group 99 is unknown: the error text shows in the empty layout and the adapter stays
        // empty.
        MoreCollectListActivity page = open("99", "合集");
        waitFor(() -> shownTexts(page.emptyLayout).contains("合集不存在"));
        assertTrue(page.mAdapter.getItems().isEmpty());
    }
}
