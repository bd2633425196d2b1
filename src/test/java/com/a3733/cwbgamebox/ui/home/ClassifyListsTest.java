package com.a3733.cwbgamebox.ui.home;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.ui.home.classify.SecondClassifyNewActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Class browsing: the classify tab's categories and the online-game classes with their game lists. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyListsTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void classifyTabListsCategoriesAndOpensAClass() throws Exception {
        // A bare FragmentActivity hosts the fragment, so the test drives the classify tab on its
        // own.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainUpHomeTabClassifyFragment fragment = MainUpHomeTabClassifyFragment.Companion.newInstance(0);
        // commitNow attaches the fragment at once, so getView below is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The load is started by hand here before the tab list is looked up.
        fragment.onRefresh();

        RecyclerView tabs = fragment.getView().findViewById(R.id.tabRecyclerView);
        // Waits for exactly two tab items and a shown "BT版"; checking earlier could see a
        // half-filled screen.
        waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == 2
                && MainActivityTest.shownTitles(fragment.getView()).contains("BT版"));
        List<String> shown = MainActivityTest.shownTitles(fragment.getView());
        assertTrue(shown.containsAll(List.of("版本", "类型", "BT版", "角色")));
        // "全部" must not show among the titles.
        assertFalse(shown.contains("全部"));

        // Clicking the second tab must move the adapter's selection to position 1.
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((com.a3733.cwbgamebox.adapter.UpTopClassifyAdapter) tabs.getAdapter()).getSelectedPosition());

        RecyclerView list = fragment.getRecyclerView();
        RecyclerView inner = list.getChildAt(0).findViewById(R.id.recyclerInner);
        // Called before the tap so the double-tap guard does not drop the inner item's click.
        ApiServerRule.passDoubleTapGuard();
        // The first item of the first row's inner list is the "BT版" class, id 40, as the extras
        // below show.
        inner.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SecondClassifyNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("40", started.getStringExtra("child_id"));
        assertEquals("BT版", started.getStringExtra("title"));
    }

    @Test
    public void onlineClassListsItsCategoriesAndACategorysGames() throws Exception {
        // The same id and title the classify tab passes for "BT版".
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UpOnlineClassifyActivity.class)
                .putExtra("id", "40").putExtra("title", "BT版");
        UpOnlineClassifyActivity activity = Robolectric.buildActivity(UpOnlineClassifyActivity.class, intent).setup().get();
        View content = activity.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("武侠"));
        List<String> cates = MainActivityTest.shownTitles(activity.getRecyclerView());
        // The first three categories must come in this exact order.
        assertEquals(List.of("角色", "传奇", "武侠"), cates.subList(0, 3));
        assertFalse(cates.contains("卡牌"));

        RecyclerView list = activity.getRecyclerView();
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(UpOnlineClassifyListActivity.class.getName(), started.getComponent().getClassName());
        // The class id travels in "class_id", the chosen category's id in "id", and "type" is 1.
        assertEquals("40", started.getStringExtra("class_id"));
        assertEquals("1", started.getStringExtra("id"));
        assertEquals(1, started.getIntExtra("type", 0));

        // The started intent is used as is, so the list screen gets the extras exactly as sent.
        UpOnlineClassifyListActivity games = Robolectric.buildActivity(UpOnlineClassifyListActivity.class, started)
                .setup().get();
        View gamesContent = games.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(gamesContent).contains("剑侠风云-高返利版"));
        List<String> titles = MainActivityTest.shownTitles(gamesContent);
        // Games of other classes or categories must not appear.
        assertFalse(titles.contains("星海征途"));
        assertFalse(titles.contains("三国无双GM版"));
    }

    @Test
    public void leftMenuSwitchesTheRightList() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpClassifyHomeTabSelectFragment fragment = UpClassifyHomeTabSelectFragment.Companion.newInstance(0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView menu = fragment.getView().findViewById(R.id.rvClassify);
        RecyclerView list = fragment.getRecyclerView();
        waitFor(() -> MainActivityTest.shownTitles(list).contains("经典角色扮演合集"));
        // The left menu's order is exact: 合集, then 版本, then 类型.
        assertEquals(List.of("合集", "版本", "类型"), MainActivityTest.shownTitles(menu));

        menu.getChildAt(1).performClick();
        waitFor(() -> MainActivityTest.shownTitles(list).contains("BT版"));
        List<String> shown = MainActivityTest.shownTitles(list);
        assertTrue(shown.containsAll(List.of("BT版", "折扣版", "官方版", "GM版")));
        assertFalse(shown.contains("经典角色扮演合集"));
        // Picking the second menu entry sets the fragment's cate id to "1".
        assertEquals("1", fragment.getCateId());
    }
}
