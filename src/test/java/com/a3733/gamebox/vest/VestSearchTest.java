package com.a3733.gamebox.vest;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.vest.vest2411.ui.activity.Vest2411SearchActivity;
import com.a3733.gamebox.vest.vest24112.ui.activity.Vest24112SearchActivity;
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhSearchActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The variants' search screens: a keyword lists what the stand-in finds for it. */
@RunWith(RobolectricTestRunner.class)
public class VestSearchTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Visible text of a view tree, depth first.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped with its whole subtree, so text inside a hidden container is
        // never counted.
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

    @Test
    public void newsSearchOf2411ListsMatchingNews() throws Exception {
        Vest2411SearchActivity screen = Robolectric.buildActivity(Vest2411SearchActivity.class).setup().get();
        screen.binding.mEditText.setText("星海");
        screen.binding.btnSearch.performClick();
        // Results come back from the server asynchronously, so poll until the headline appears.
        waitFor(() -> texts(screen.binding.resultContainer).contains("《星海征途》新版本前瞻：舰队编成系统大改"));
    }

    @Test
    public void theKeyboardsSearchKeySearchesOnEachVariant() throws Exception {
        Vest2411SearchActivity news = Robolectric.buildActivity(Vest2411SearchActivity.class).setup().get();
        news.binding.mEditText.setText("星海");
        // The keyboard's search key, not the search button, triggers the search here.
        news.binding.mEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(news.binding.resultContainer).contains("《星海征途》新版本前瞻：舰队编成系统大改"));

        Vest24112SearchActivity games = Robolectric.buildActivity(Vest24112SearchActivity.class).setup().get();
        games.binding.mEditText.setText("剑侠");
        // a second search within half a second is taken for a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        games.binding.mEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(games.binding.resultContainer).contains("剑侠风云-高返利版"));

        // The third variant, the account rental screen, searched the same way.
        ZhSearchActivity accounts = Robolectric.buildActivity(ZhSearchActivity.class).setup().get();
        accounts.binding.mEditText.setText("三国");
        // a second search within half a second is taken for a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        accounts.binding.mEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(accounts.binding.resultContainer).contains("六星武将齐全，竞技场前十"));
    }

    @Test
    public void gameSearchOf24112ListsMatchingGames() throws Exception {
        Vest24112SearchActivity screen = Robolectric.buildActivity(Vest24112SearchActivity.class).setup().get();
        screen.binding.mEditText.setText("剑侠");
        screen.binding.btnSearch.performClick();
        waitFor(() -> texts(screen.binding.resultContainer).contains("剑侠风云-高返利版"));
    }

    @Test
    public void accountSearchOfTheRentalVariantListsMatchingAccounts() throws Exception {
        ZhSearchActivity screen = Robolectric.buildActivity(ZhSearchActivity.class).setup().get();
        screen.binding.mEditText.setText("三国");
        screen.binding.btnSearch.performClick();
        waitFor(() -> texts(screen.binding.resultContainer).contains("六星武将齐全，竞技场前十"));
    }
}
