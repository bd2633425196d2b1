package com.a3733.gamebox.ui.game;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.ui.home.cdetail.CommonGameDetail2Activity;
import com.a3733.cwbgamebox.ui.home.classify.SecondClassifyNewActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.local.LBeanSearchHistory;
import com.a3733.gamebox.magic.GreenDaoMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.gamebox.ui.etc.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The search box before a search: "guess you like" chips while it is empty, the matching classes and running
 * activities while a word is typed, and the game rows' tap.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchInputTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** SearchActivity as the search bar opens it (SearchActivity.start with no default word, class or keyword). */
    private static SearchActivity open() {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setClassName("com.a3733.gamebox", SearchActivity.class.getName());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void guessLikeChipsSearchTheirWordAndGameRowsOpenTheDetail() throws Exception {
        SearchActivity search = open();
        View guess = search.findViewById(R.id.layoutGuessLike);
        // Chips arrive asynchronously; once one shows, the list is read a single time.
        waitFor(() -> MainActivityTest.shownTitles(guess).contains("三国"));
        List<String> chips = MainActivityTest.shownTitles(guess);
        assertTrue(chips.contains("星海征途"));
        assertTrue(chips.contains("新人福利"));
        // a word that finds no game and a game no longer listed are not offered
        assertFalse(chips.contains("仙侠奇缘"));
        assertFalse(chips.contains("已下架的游戏"));

        itemWithText(guess, "三国").performClick();
        assertEquals("三国", search.etSearch.getText().toString());
        // A chip tap fills the box, hides the suggestion layer and runs the search.
        assertEquals(View.GONE, search.findViewById(R.id.layoutSearchInput).getVisibility());
        View content = search.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("三国无双"));

        itemWithText(search.findViewById(R.id.recyclerView), "三国无双").performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(CommonGameDetail2Activity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void typingSuggestsClassesAndRunningActivitiesAndKeepsThemInHistory() throws Exception {
        SearchActivity search = open();
        View quick = search.findViewById(R.id.layoutQuickSearch);
        search.etSearch.setText("三国");
        waitFor(() -> MainActivityTest.shownTitles(quick).contains("三国新服冲榜赛"));
        // an activity that has ended is not suggested
        assertFalse(MainActivityTest.shownTitles(quick).contains("三国国庆充值返利"));

        search.etSearch.setText("休闲");
        waitFor(() -> MainActivityTest.shownTitles(quick).contains("休闲游戏周末签到"));
        assertTrue(MainActivityTest.shownTitles(quick).contains("休闲"));

        // A class suggestion opens that class by its id and is kept in history with type 2.
        itemWithText(search.findViewById(R.id.rvQuickSort), "休闲").performClick();
        Intent classify = shadowOf(search).getNextStartedActivity();
        assertEquals(SecondClassifyNewActivity.class.getName(), classify.getComponent().getClassName());
        assertEquals("6", classify.getStringExtra("child_id"));
        assertEquals(2, history("休闲").getType());
        assertEquals(View.GONE, search.findViewById(R.id.layoutSearchInput).getVisibility());

        // Retyped because the class tap hid the suggestion layer.
        search.etSearch.setText("休闲");
        waitFor(() -> MainActivityTest.shownTitles(quick).contains("休闲游戏周末签到"));
        itemWithText(search.findViewById(R.id.rvQuickAd), "休闲游戏周末签到").performClick();
        Intent web = shadowOf(search).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.3733.com/act/casual-sign", web.getStringExtra(WebViewActivity.EXTRA_URL));
        LBeanSearchHistory act = history("休闲游戏周末签到");
        // An activity is kept with type 4, its address stored in the game id field.
        assertEquals(4, act.getType());
        assertEquals("https://www.3733.com/act/casual-sign", act.getGameId());
    }

    @Test
    public void aWordThatFindsNothingSuggestsNothing() throws Exception {
        SearchActivity search = open();
        View input = search.findViewById(R.id.layoutSearchInput);
        search.etSearch.setText("三国");
        // Suggestions are first seen visible, so the later GONE shows the no-match word hid them.
        waitFor(() -> input.getVisibility() == View.VISIBLE
                && search.findViewById(R.id.layoutQuickSearch).getVisibility() == View.VISIBLE);
        search.etSearch.setText("无此游戏");
        waitFor(() -> input.getVisibility() == View.GONE);
        // A word that finds nothing is not kept in history.
        assertNull(history("无此游戏"));

        // emptying the box brings "guess you like" back
        search.etSearch.setText("");
        waitFor(() -> search.findViewById(R.id.layoutGuessLike).getVisibility() == View.VISIBLE);
        // The suggestion layer returns together with "guess you like".
        assertEquals(View.VISIBLE, input.getVisibility());
    }

    /**
     * The first saved entry with that title, or null when none exists.
     */
    private static LBeanSearchHistory history(String title) {
        for (LBeanSearchHistory h : GreenDaoMagic.getInstance().getDaoSession().getLBeanSearchHistoryDao().loadAll()) {
            if (title.equals(h.getTitle())) {
                return h;
            }
        }
        return null;
    }

    /** The list row (a RecyclerView's child) under root that shows text. */
    private static View itemWithText(View root, String text) {
        View found = find(root, text);
        assertNotNull(text, found);
        View view = found;
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first in child order, exact text only; hidden or gone subtrees are skipped, so text of
     * a hidden layer never matches.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
