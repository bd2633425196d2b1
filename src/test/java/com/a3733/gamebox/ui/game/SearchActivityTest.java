package com.a3733.gamebox.ui.game;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.a3733.gamebox.R;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.MainActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Game search, opened from the main tabs' search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void searchBoxOpensTheSearchThatListsMatchingGames() throws Exception {
        ActivityController<MainActivity> main = MainActivityTest.launch();
        main.get().findViewById(R.id.llSearch).performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
        search.etSearch.setText("三国");
        search.findViewById(R.id.tvSearch).performClick();
        View content = search.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("三国无双GM版"));
        assertFalse(MainActivityTest.shownTitles(content).contains("消消乐大师"));
        main.pause().stop().destroy();
    }

    @Test
    public void emptySearchAsksForAWord() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(Intent.ACTION_VIEW).setClassName("com.a3733.gamebox", SearchActivity.class.getName()))
                .setup().get();
        search.findViewById(R.id.tvSearch).performClick();
        assertNotNull(search.etSearch.getError());
    }
}
