package com.a3733.gamebox.vest.giftvest;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.a3733.gamebox.bean.DefaultSearchBean;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.vest.giftvest.ui.activity.YsGiftVestSearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gift variant's search: a keyword (typed, the hint's, or a history chip) lists the games the stand-in finds. */
@RunWith(RobolectricTestRunner.class)
public class YsGiftVestSearchActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Texts of visible TextViews under view, collected depth first.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE prunes its whole subtree, so text under a GONE parent never
        // counts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Opens the screen with the Intent its own start writes. */
    private static YsGiftVestSearchActivity open(DefaultSearchBean item) {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        YsGiftVestSearchActivity.Companion.start(opener, item);
        Intent intent = shadowOf(opener).getNextStartedActivity();
        return Robolectric.buildActivity(YsGiftVestSearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchingTheHintListsMatchingGamesAndKeepsItInHistory() throws Exception {
        // The item's keyword becomes the hint. The history block stays hidden until a search has
        // been stored.
        YsGiftVestSearchActivity screen = open(new DefaultSearchBean("剑侠"));
        assertEquals("剑侠", screen.binding.tvEditHint.getText().toString());
        assertEquals(View.GONE, screen.binding.beforeLayout.getVisibility());

        // The edit box is empty, so the search falls back to the hint; the assertions below expect
        // the hint copied into the box.
        screen.binding.btnSearch.performClick();
        waitFor(() -> texts(screen.binding.resultContainer).contains("剑侠风云-高返利版"));
        // The game that does not match must be absent, so the list is filtered rather than the
        // full catalogue.
        assertFalse(texts(screen.binding.resultContainer).contains("消消乐大师"));
        assertEquals("剑侠", screen.binding.mEditText.getText().toString());
        assertEquals(View.VISIBLE, screen.binding.beforeLayout.getVisibility());
        assertTrue(texts(screen.binding.historyTagGroup).contains("剑侠"));
    }

    @Test
    public void historyChipSearchesAgainAndClearingHidesTheChips() throws Exception {
        // The first screen stores the keyword. A second screen opened afterwards reads it back, so
        // history outlives one activity.
        YsGiftVestSearchActivity first = open(null);
        first.binding.mEditText.setText("三国");
        first.binding.btnSearch.performClick();
        waitFor(() -> texts(first.binding.resultContainer).contains("三国无双GM版"));

        YsGiftVestSearchActivity screen = open(null);
        assertEquals(View.VISIBLE, screen.binding.beforeLayout.getVisibility());
        // Child 0 is the chip for the keyword stored above.
        screen.binding.historyTagGroup.getChildAt(0).performClick();
        waitFor(() -> texts(screen.binding.resultContainer).contains("三国无双GM版"));
        assertEquals("三国", screen.binding.mEditText.getText().toString());

        // Clearing hides the whole history block, not just the chips.
        screen.binding.tvClearHist.performClick();
        assertEquals(View.GONE, screen.binding.beforeLayout.getVisibility());
    }

    @Test
    public void aKeywordThatFindsNothingSaysSo() throws Exception {
        YsGiftVestSearchActivity screen = open(null);
        screen.binding.mEditText.setText("没有这个游戏");
        screen.binding.btnSearch.performClick();
        waitFor(() -> texts(screen.binding.resultContainer).contains("没有找到相关游戏"));
    }

    @Test
    public void searchingWithNoKeywordAndNoHintSearchesNothing() {
        YsGiftVestSearchActivity screen = open(null);
        screen.binding.btnSearch.performClick();
        assertEquals(View.GONE, screen.binding.resultContainer.getVisibility());
        assertEquals(View.GONE, screen.binding.beforeLayout.getVisibility());
    }
}
