package com.a3733.gamebox.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.a3733.cwbgamebox.widget.dialog.SecondAllCateFilterDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanIdTitle;
import com.a3733.gamebox.testing.ApiServerRule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The category pickers: the category panel's rows and summary, the game-type tabs and the all-categories sheet. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPickersTest {

    /**
     * JUnit builds a new test instance for each method, so every test gets its own activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Arguments are flattened id/title pairs; for example ("0", "全部", "40", "BT版") gives two
     * beans. An odd count throws on the last index.
     */
    private static List<BeanIdTitle> items(String... idTitles) {
        List<BeanIdTitle> list = new ArrayList<>();
        for (int i = 0; i < idTitles.length; i += 2) {
            list.add(new BeanIdTitle(idTitles[i], idTitles[i + 1]));
        }
        return list;
    }

    @Test
    public void categoryPanelTellsEachChoiceAndSumsThemUp() {
        CategoryPanel panel = new CategoryPanel(activity);
        activity.setContentView(panel);
        List<String> told = new ArrayList<>();
        panel.setCategoryPanelListener(new CategoryPanel.CategoryPanelListener() {
            public void onClassChanged(CategoryPanel p, BeanIdTitle item) { told.add("class " + item.getId()); }
            public void onCateChanged(CategoryPanel p, BeanIdTitle item) { told.add("cate " + item.getId()); }
            public void onThemeChanged(CategoryPanel p, BeanIdTitle item) { told.add("theme " + item.getId()); }
            public void onSizeChanged(CategoryPanel p, BeanIdTitle item) { told.add("size " + item.getId()); }
            public void onOrderChanged(CategoryPanel p, BeanIdTitle item) { told.add("order " + item.getId()); }
            public void onSizeClick(CategoryPanel p) { told.add("size click"); }
        });
        // The theme list is null, so the panel hides the theme row, as the next assertions check.
        panel.init(items("0", "全部", "40", "BT版"), items("0", "全部", "1", "角色", "5", "武侠"), null,
                items("0", "全部大小"), items("1", "热门", "2", "最新"));
        // Lets the panel's posted layout work run; init alone must not call any listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(View.GONE, panel.cateTheme.getVisibility());
        assertTrue(told.isEmpty());

        // Index 0 in each group is the id-0 "全部" entry, so these taps choose class 40 and type 5
        // ("武侠").
        panel.cateClass.radioGroup.getChildAt(1).performClick();
        panel.cateType.radioGroup.getChildAt(2).performClick();
        assertEquals(List.of("class 40", "cate 5"), told);
        assertEquals("武侠", panel.cateType.getCheckIdTitle().getTitle());

        panel.showSimple();
        assertEquals(View.VISIBLE, panel.layoutFilterResult.getVisibility());
        assertEquals(View.GONE, panel.layoutCate.getVisibility());
        // The summary joins the checked class, type and order titles with "·". Order still has its
        // first entry, "热门", and the size does not appear.
        assertEquals("BT版·武侠·热门", panel.tvTitle.getText().toString());

        // These listeners drop taps that follow too soon after the last one; the guard lets the
        // next tap through.
        ApiServerRule.passDoubleTapGuard();
        panel.layoutFilterResult.performClick();
        assertEquals(View.VISIBLE, panel.layoutCate.getVisibility());
        ApiServerRule.passDoubleTapGuard();
        panel.tvSize.performClick();
        assertEquals("size click", told.get(told.size() - 1));
    }

    @Test
    public void gameCateLayoutChoosesByIdOrName() {
        GameCateLayout layout = new GameCateLayout(activity);
        List<String> chosen = new ArrayList<>();
        layout.setOnCateSelectedListener(item -> chosen.add(item.getTitle()));
        layout.setFixed(new BeanIdTitle("0", "全部"));
        layout.setCate(items("1", "角色", "5", "武侠"));

        // The fixed button is outside radioGroup, so index 1 is "武侠" and index 0 is "角色".
        layout.radioGroup.getChildAt(1).performClick();
        assertEquals(List.of("武侠"), chosen);
        // A name that holds a category title checks that category and returns its id. A name
        // matching none, like "射击", falls back to the fixed "0" entry.
        assertEquals("1", layout.checkName("角色扮演"));
        assertEquals("角色", chosen.get(chosen.size() - 1));
        // Checking the fixed id clears the group, so no radio button stays checked (-1).
        layout.check("0");
        assertTrue(layout.fixedButton.isChecked());
        assertEquals(-1, layout.radioGroup.getCheckedRadioButtonId());
        assertEquals("全部", chosen.get(chosen.size() - 1));
        assertEquals("0", layout.checkName("射击"));
    }

    @Test
    public void allCategoriesSheetClosesFromItsCloseButton() {
        SecondAllCateFilterDialog dialog = new SecondAllCateFilterDialog(activity);
        dialog.show(activity.getSupportFragmentManager(), "cate");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isAdded());
        assertEquals(activity.getString(R.string.second_all_cate_filter_title),
                ((TextView) dialog.getBinding().getRoot().findViewById(R.id.tvTitle)).getText().toString());

        dialog.getBinding().ivClose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        // A null dialog shows the fragment was fully dismissed, not merely hidden.
        assertNull(dialog.getDialog());
    }
}
