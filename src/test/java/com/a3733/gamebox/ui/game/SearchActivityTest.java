package com.a3733.gamebox.ui.game;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.ui.home.classify.SecondClassifyNewActivity;
import com.a3733.cwbgamebox.ui.home.cdetail.CommonGameDetail2Activity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.local.LBeanSearchHistory;
import com.a3733.gamebox.magic.GreenDaoMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.gamebox.ui.coupon.mine.CouponListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Game search, opened from the main tabs' search box, and its result tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * An intent with no extras, so no default word, class or tab is preset.
     */
    private static SearchActivity openSearch() {
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(Intent.ACTION_VIEW).setClassName("com.a3733.gamebox", SearchActivity.class.getName()))
                .setup().get();
    }

    /**
     * Sets the word and taps search; results arrive asynchronously, so callers wait for them.
     */
    private static void search(SearchActivity search, String keyword) {
        search.etSearch.setText(keyword);
        search.findViewById(R.id.tvSearch).performClick();
    }

    private static View content(SearchActivity search) {
        return search.findViewById(android.R.id.content);
    }

    /** The item view of a list that holds the view. */
    private static View itemOf(View view) {
        View v = view;
        while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void searchBoxOpensTheSearchWithCombinedResults() throws Exception {
        ActivityController<MainActivity> main = MainActivityTest.launch();
        main.get().findViewById(R.id.llSearch).performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
        search(search, "三国");
        waitFor(() -> MainActivityTest.shownTitles(content(search)).contains("三国无双"));
        // the class of the found game and the collection that holds it
        waitFor(() -> MainActivityTest.shownTitles(content(search)).contains("卡牌"));
        assertTrue(MainActivityTest.shownTitles(content(search)).contains("GM版福利合集"));
        assertFalse(MainActivityTest.shownTitles(content(search)).contains("消消乐大师"));
        // Takes MainActivity through the rest of its lifecycle once the search is checked.
        main.pause().stop().destroy();
    }

    @Test
    public void moreShowsTheClassTabWhoseClassOpensItsGames() throws Exception {
        SearchActivity search = openSearch();
        search(search, "三国");
        // The more button exists only after results arrive; until then findViewById returns null.
        waitFor(() -> search.findViewById(R.id.tvMore) != null);
        search.findViewById(R.id.tvMore).performClick();
        // Waits for both the tab switch and its rows being bound.
        waitFor(() -> search.getCurrentTab() == SearchActivity.TAB_CLASSIFY
                && search.findViewById(R.id.llCheckMore) != null);
        assertTrue(MainActivityTest.shownTitles(content(search)).contains("卡牌"));

        search.findViewById(R.id.llCheckMore).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(SecondClassifyNewActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aKeywordThatFindsNothingSaysSo() throws Exception {
        SearchActivity search = openSearch();
        search(search, "没有这个游戏");
        waitFor(() -> MainActivityTest.shownTitles(content(search)).contains("没有找到相关内容，换个关键词试试吧"));
    }

    @Test
    public void aGameOfTheGamesTabIsKeptInTheHistoryAndOpensItsPage() throws Exception {
        SearchActivity search = openSearch();
        // The tab is chosen before searching, so the word runs on the games tab.
        search.selectTab(SearchActivity.TAB_GAME);
        search(search, "三国");
        waitFor(() -> MainActivityTest.shownTitles(content(search)).contains("三国无双"));
        passDoubleTapGuard();
        // The first name view belongs to the first game row; the click goes to the whole row.
        itemOf(search.findViewById(R.id.tvName)).performClick();

        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(CommonGameDetail2Activity.class.getName(), opened.getComponent().getClassName());
        boolean kept = false;
        // History lives in the greenDAO table and is matched by title.
        for (LBeanSearchHistory history : GreenDaoMagic.getInstance().getDaoSession().getLBeanSearchHistoryDao().loadAll()) {
            kept |= "三国无双".equals(history.getTitle());
        }
        assertTrue(kept);
    }

    @Test
    public void aCouponOpensItsGamesCoupons() throws Exception {
        SearchActivity search = openSearch();
        search.selectTab(SearchActivity.TAB_COUPON);
        search(search, "剑侠");
        // The remark view appears only in coupon rows.
        waitFor(() -> search.findViewById(R.id.tvRemark) != null);
        passDoubleTapGuard();
        itemOf(search.findViewById(R.id.tvRemark)).performClick();

        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(CouponListActivity.class.getName(), opened.getComponent().getClassName());
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, opened).setup().get();
        waitFor(() -> MainActivityTest.shownTitles(coupons.findViewById(android.R.id.content)).contains("648代金券"));
    }

    @Test
    public void emptySearchAsksForAWord() {
        SearchActivity search = openSearch();
        // With an empty box the tap sets an error on the field instead of searching.
        search.findViewById(R.id.tvSearch).performClick();
        assertNotNull(search.etSearch.getError());
    }
}
