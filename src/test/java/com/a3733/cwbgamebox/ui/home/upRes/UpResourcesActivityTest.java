package com.a3733.cwbgamebox.ui.home.upRes;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.adapter.UpGameListAdapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.gamebox.ui.up.GoToUpActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The UP resources page, started as its own start() does (no extras; nothing in the app opens it yet):
 * its tabs from the server, the selection with its orders, the newest list and the categories.
 */
@RunWith(RobolectricTestRunner.class)
public class UpResourcesActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Opens the page as start() does, with no extras. It returns only once the four tabs from the
     * server are in, because the tests index tabs 0 to 3.
     */
    private UpResourcesActivity open() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        UpResourcesActivity page = Robolectric.buildActivity(UpResourcesActivity.class,
                new Intent(context, UpResourcesActivity.class)).setup().visible().get();
        waitFor(() -> page.getTabLayout().getTabCount() == 4);
        return page;
    }

    /**
     * Each title is read from the tab's custom view's text1, so a tab without a custom view would
     * throw here.
     */
    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(android.R.id.text1)).getText().toString());
        }
        return titles;
    }

    /** The titles of the first count games of the list's adapter (fewer while it has fewer). */
    private static List<String> games(UpGameListAdapter adapter, int count) {
        List<String> titles = new ArrayList<>();
        for (BeanGame game : adapter.getItems()) {
            // A count of 0 gives an empty list however many games the adapter holds.
            if (titles.size() < count) {
                titles.add(game.getTitle());
            }
        }
        return titles;
    }

    @Test
    public void selectionTabShowsItsGamesInEachOrder() throws Exception {
        UpResourcesActivity page = open();
        assertEquals(List.of("最新", "精选", "排行", "分类"), tabTitles(page.getTabLayout()));
        // The page settles on the selection tab (index 1) by itself, and the up button shows
        // there.
        waitFor(() -> page.getViewPager().getCurrentItem() == 1);
        assertEquals(View.VISIBLE, page.getBinding().ivUp.getVisibility());

        UpResSelectFragment selection = (UpResSelectFragment) page.getPagerAdapter().getItem(1);
        // The list fills only after the server answers, so four games are waited for before they
        // are compared.
        waitFor(() -> games(selection.getMAdapter(), 4).size() == 4);
        assertEquals(List.of("消消乐大师", "星海征途", "剑侠风云-高返利版", "三国无双GM版"), games(selection.getMAdapter(), 4));
        assertEquals(View.VISIBLE, selection.getBinding().clTop.getVisibility());
        assertEquals(List.of("最新", "最热"), tabTitles(selection.getBinding().tabLayout));

        // the tab asks for its first page twice; both answers are in before the order changes
        waitForAnswers();
        // The second order returns the same four games in reverse.
        selection.getBinding().tabLayout.getTabAt(1).select();
        waitFor(() -> games(selection.getMAdapter(), 4).equals(List.of("三国无双GM版", "剑侠风云-高返利版", "星海征途", "消消乐大师")));
    }

    @Test
    public void newestAndCategoryTabs() throws Exception {
        UpResourcesActivity page = open();
        page.getTabLayout().getTabAt(0).select();
        waitFor(() -> page.getViewPager().getCurrentItem() == 0);
        // On the newest tab (index 0) the up button is hidden, unlike on the selection tab.
        assertEquals(View.GONE, page.getBinding().ivUp.getVisibility());
        UpResGameListFragment newest = (UpResGameListFragment) page.getPagerAdapter().getItem(0);
        // The fragment's view may not exist until the pager creates it, so the view and the games
        // are waited for together.
        waitFor(() -> newest.getView() != null && games(newest.getMAdapter(), 5).size() == 5);
        assertEquals(List.of("消消乐大师", "星海征途", "剑侠风云-高返利版", "三国无双GM版", "弓箭手大作战"),
                games(newest.getMAdapter(), 5));

        page.getTabLayout().getTabAt(3).select();
        // The category page's view is waited for before it is read, since it may appear after the
        // select.
        waitFor(() -> page.getPagerAdapter().getItem(3).getView() != null);
        View classify = page.getPagerAdapter().getItem(3).getView();
        waitFor(() -> MainActivityTest.shownTitles(classify).contains("射击"));
        assertTrue(MainActivityTest.shownTitles(classify).containsAll(List.of("角色扮演", "策略", "休闲益智")));
    }

    @Test
    public void upButtonOpensTheUploadPageWithItsCategories() throws Exception {
        UpResourcesActivity page = open();
        // The button shows once the page settles on the selection tab.
        waitFor(() -> page.getBinding().ivUp.getVisibility() == View.VISIBLE);
        page.getBinding().ivUp.performClick();
        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(GoToUpActivity.class.getName(), opened.getComponent().getClassName());

        GoToUpActivity up = Robolectric.buildActivity(GoToUpActivity.class, opened).setup().visible().get();
        up.findViewById(R.id.tvCate).performClick();
        RecyclerView cates = ShadowDialog.getLatestDialog().findViewById(R.id.rvContent);
        waitFor(() -> cates.getAdapter().getItemCount() == 4);
        // findViewHolderForAdapterPosition returns null until rows are laid out, so the dialog's
        // list is measured and laid out by hand.
        cates.measure(0, 0);
        cates.layout(0, 0, 1000, 1000);
        cates.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The confirm tap follows the row tap at once, so the double-tap guard is passed in
        // between.
        ApiServerRule.passDoubleTapGuard();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals(1, up.selectedCates.size());
        assertEquals("策略", up.selectedCates.get(0).getTitle());
        assertFalse(((TextView) up.findViewById(R.id.tvCate)).getText().toString().isEmpty());
    }
}
