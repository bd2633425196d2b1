package com.a3733.cwbgamebox.ui.home;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a3733.gamebox.R;
import com.a3733.cwbgamebox.ui.home.cdetail.CommonGameDetail2Activity;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.util.ActionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The special index pages: opened by their action codes, and the entries and topics their sections hold. */
@RunWith(RobolectricTestRunner.class)
public class UpIndexActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * JUnit makes a new instance for each test, so each test's host starts with no recorded
     * intents.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private UpIndexActivity openByAction(int code, String text) {
        BeanAction action = new BeanAction(code);
        action.setText1(text);
        // handleAction opens a screen for the code; the assertion fails at once if the code opens
        // nothing.
        ActionUtils.handleAction(host, action);
        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(opened);
        // visible attaches a window, so views get laid out and their visibility is meaningful to
        // find.
        return Robolectric.buildActivity(UpIndexActivity.class, opened).setup().visible().get();
    }

    private static void layout(View view) {
        // Run the posted work first so the latest data is in the views before they are measured.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A fixed 1080 by 1920 size lets lists create their rows; without a layout pass, sections
        // show no children.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        // Run the work that layout itself posted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlinePageShowsItsSectionsFromTheStandIn() throws Exception {
        UpIndexActivity page = openByAction(ActionUtils.ACTION_INDEX_ONLINE, "网游");
        View content = page.findViewById(android.R.id.content);
        waitFor(() -> {
            // Lay out on every poll, because sections arrive later and only bind on a layout pass.
            layout(content);
            return MainActivityTest.shownTitles(content).contains("热门网游");
        });
        assertTrue(MainActivityTest.shownTitles(content).contains("礼包中心"));
        assertTrue(MainActivityTest.shownTitles(content).contains("武侠新服礼包"));
        // the online page lists no mini games
        assertFalse(MainActivityTest.shownTitles(content).contains("弓箭手大作战"));
    }

    @Test
    public void imageTextEntryOpensThePageOfItsCode() throws Exception {
        UpIndexActivity page = openByAction(ActionUtils.ACTION_INDEX_ONLINE, "网游");
        View content = page.findViewById(android.R.id.content);
        waitFor(() -> {
            layout(content);
            return page.findViewById(R.id.ll) != null;
        });
        LinearLayout entries = page.findViewById(R.id.ll);
        // Four entries; the one at index 1 is the mini-game entry.
        assertEquals(4, entries.getChildCount());
        View miniGames = entries.getChildAt(1);
        assertEquals("小游戏", ((TextView) miniGames.findViewById(R.id.tvTitle)).getText().toString());

        miniGames.performClick();
        // The click's navigation may be posted, so idle before reading the started intent.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(UpIndexActivity.class.getName(), opened.getComponent().getClassName());
        // The code travels in the "action" extra; a missing extra reads as 0 and fails here.
        assertEquals(ActionUtils.ACTION_INDEX_MINI_GAME, opened.getIntExtra("action", 0));
        assertEquals("小游戏", opened.getStringExtra("title"));

        UpIndexActivity mini = Robolectric.buildActivity(UpIndexActivity.class, opened).setup().visible().get();
        View miniContent = mini.findViewById(android.R.id.content);
        waitFor(() -> {
            layout(miniContent);
            return MainActivityTest.shownTitles(miniContent).contains("热门小游戏");
        });
        assertTrue(MainActivityTest.shownTitles(miniContent).contains("弓箭手大作战"));
        // The mini-game page does not list the online page's game.
        assertFalse(MainActivityTest.shownTitles(miniContent).contains("剑侠风云-高返利版"));
    }

    @Test
    public void recommendedTopicOpensItsTarget() throws Exception {
        UpIndexActivity page = openByAction(ActionUtils.ACTION_INDEX_ONLINE, "网游");
        View topic = shownText(page, "武侠新服礼包");
        // Climb to clContent, the card that takes the click; this throws if the text is not inside
        // one.
        while (topic.getId() != R.id.clContent) {
            topic = (View) topic.getParent();
        }
        topic.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(UpIndexActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ActionUtils.ACTION_INDEX_GIFT_BAG, opened.getIntExtra("action", 0));
    }

    @Test
    public void theGiftCentresHotGiftsAreTheGiftCardsWhoseRowsOpenTheirGames() throws Exception {
        UpIndexActivity page = openByAction(ActionUtils.ACTION_INDEX_GIFT_BAG, "礼包中心");
        View row = shownText(page, "GM特权礼包");
        // Climb until the parent is llColumn, so row is one entry of that column.
        while (((View) row.getParent()).getId() != R.id.llColumn) {
            row = (View) row.getParent();
        }
        ViewGroup column = (ViewGroup) row.getParent();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < column.getChildCount(); i++) {
            View each = column.getChildAt(i);
            // Every entry in the column must have both tvName and tvContent, or this throws.
            rows.add(((TextView) each.findViewById(R.id.tvName)).getText() + " " + ((TextView) each.findViewById(R.id.tvContent)).getText());
        }
        // Four entries in served order; the GM pack is the third.
        assertEquals(Arrays.asList("剑侠风云-高返利版 648充值卡", "剑侠风云-高返利版 新手礼包", "三国无双GM版 GM特权礼包",
                "仙途问道-折扣版 仙途入门礼包"), rows);
        // row is the GM pack's entry, and its game is 1002, so the detail screen opens with that
        // id.
        row.performClick();
        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(CommonGameDetail2Activity.class.getName(), opened.getComponent().getClassName());
        // The game reaches the detail screen serialized under EXTRA_ITEM.
        assertEquals("1002", ((BeanGame) opened.getSerializableExtra(GameDetailActivity.EXTRA_ITEM)).getId());
    }

    @Test
    public void commonSpPageHostsTheSectionsOfItsId() throws Exception {
        CommonSpActivity.Companion.startWithExtraId(host, "3", "精选游戏");
        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        CommonSpActivity page = Robolectric.buildActivity(CommonSpActivity.class, opened).setup().visible().get();
        View content = page.findViewById(android.R.id.content);
        waitFor(() -> {
            layout(content);
            return MainActivityTest.shownTitles(content).contains("热门游戏");
        });
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivSearch).getVisibility());
        // The title passed to startWithExtraId is shown on the page.
        assertNotNull(find(content, "精选游戏"));
    }

    /** The text view showing text, once the page has laid it out. */
    private static View shownText(UpIndexActivity page, String text) throws InterruptedException {
        View content = page.findViewById(android.R.id.content);
        waitFor(() -> {
            layout(content);
            return find(content, text) != null;
        });
        // Searched again after the wait, so the view returned is the one from the final layout.
        return find(content, text);
    }

    /** The visible text view showing text, or null. */
    private static TextView find(View view, String text) {
        // A hidden or gone view hides its whole subtree, so it and its children are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
