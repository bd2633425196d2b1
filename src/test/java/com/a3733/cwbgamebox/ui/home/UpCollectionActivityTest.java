package com.a3733.cwbgamebox.ui.home;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.a3733.gamebox.bean.homepage.BeanHomeCollect;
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

/** The collections: the classify tab's 合集 menu → 更多 → hot and new collections; a collection's details. */
@RunWith(RobolectricTestRunner.class)
public class UpCollectionActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static List<String> ids(UpCollectionListFragment list) {
        List<String> ids = new ArrayList<>();
        // Ids are read from the adapter in list order, so the order checks below compare orders
        // too.
        for (BeanHomeCollect c : list.getMAdapter().getItems()) {
            ids.add(c.getId());
        }
        return ids;
    }

    @Test
    public void moreOfTheCollectionMenuListsHotCollectionsInTheChosenOrder() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpClassifyHomeTabSelectFragment tab = UpClassifyHomeTabSelectFragment.Companion.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Cate id "0" means the first menu entry, 合集, is selected, so its 更多 leads to the
        // collections.
        waitFor(() -> "0".equals(tab.getCateId()));
        tab.clickMore(tab.getView());
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(UpCollectionActivity.class.getName(), intent.getComponent().getClassName());

        UpCollectionActivity page = Robolectric.buildActivity(UpCollectionActivity.class, intent).setup().visible().get();
        // Three tabs; index 1 is the hot list.
        assertEquals(3, page.getTabLayout().getTabCount());
        page.getTabLayout().getTabAt(1).select();
        UpCollectionListFragment hot = page.getUpHotCollectionFragment();
        waitFor(() -> ids(hot).size() == 3);
        assertEquals(List.of("301", "302", "303"), ids(hot)); // by clicks

        page.getBinding().sortType.getChildAt(1).performClick(); // the sort panel's second row
        // The order is read only after waitForAnswers returns, since the re-sort reloads the list.
        waitForAnswers();
        assertEquals(List.of("302", "301", "303"), ids(hot)); // by collectors
    }

    @Test
    public void detailsShowTheGamesAndCollectAndFollow() throws Exception {
        ApiServerRule.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpCollectionDetailsActivity.launch(host, "301", "经典角色扮演合集");
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        UpCollectionDetailsActivity page =
                Robolectric.buildActivity(UpCollectionDetailsActivity.class, intent).setup().visible().get();
        View content = page.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("剑侠风云-高返利版"));
        assertEquals("经典角色扮演合集", page.getBinding().tvTitle.getText().toString());
        // A fresh signed-in user has not collected this collection yet.
        assertFalse(page.getCollection().getCollect());

        // Collecting sets the flag, and the collector count becomes 37.
        page.toggleCollect();
        waitForAnswers();
        assertTrue(page.getCollection().getCollect());
        assertEquals(37, page.getCollection().getCollects());

        // Following marks tvFocus as selected.
        page.toggleFocus();
        waitForAnswers();
        assertTrue(page.getBinding().tvFocus.isSelected());
    }
}
