package com.a3733.cwbgamebox.ui.home;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The toolbox: categories on the left, their tools on the right, and the filter by tool name. */
@RunWith(RobolectricTestRunner.class)
public class ToolBoxActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private ToolBoxActivity open() {
        ToolBoxActivity.Companion.start(host, "工具箱");
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ToolBoxActivity.class, intent).setup().visible().get();
    }

    @Test
    public void listsTheCategoriesAndTheirTools() throws Exception {
        ToolBoxActivity page = open();
        View content = page.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("剑侠风云-高返利版"));
        List<String> shown = MainActivityTest.shownTitles(content);
        assertTrue(shown.contains("修改器"));
        assertTrue(shown.contains("辅助工具"));
        assertTrue(shown.contains("三国无双GM版"));
        // Three categories load, and the first is selected by default.
        assertEquals(3, page.mClassifyAdapter.getItems().size());
        assertTrue(page.mClassifyAdapter.getItem(0).isSelected());
    }

    @Test
    public void theNameFilterKeepsMatchingToolsAndSaysWhenNoneMatch() throws Exception {
        ToolBoxActivity page = open();
        View content = page.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("剑侠风云-高返利版"));

        page.getBinding().edSearch.setText("消消");
        // Idling the main looper lets the filter started by setText run before the checks.
        ShadowLooper.idleMainLooper();
        List<String> shown = MainActivityTest.shownTitles(content);
        assertTrue(shown.contains("消消乐大师"));
        // A category stays while any of its tools matches: "辅助工具" holds "消消乐大师", "修改器" holds no
        // match.
        assertTrue(shown.contains("辅助工具"));
        assertFalse(shown.contains("修改器"));
        assertFalse(shown.contains("弓箭手大作战"));
        assertEquals(View.VISIBLE, page.getBinding().btnDeleteSearch.getVisibility());

        page.getBinding().edSearch.setText("没有这个工具");
        ShadowLooper.idleMainLooper();
        // With no match, the category list is empty and the empty layout shows its text.
        assertTrue(page.mClassifyAdapter.getItems().isEmpty());
        assertTrue(MoreCollectListActivityTest.shownTexts(page.emptyLayout).contains("未搜索到相关内容"));

        // Clearing the text restores all three categories.
        page.getBinding().edSearch.setText("");
        ShadowLooper.idleMainLooper();
        assertEquals(3, page.mClassifyAdapter.getItems().size());
    }
}
