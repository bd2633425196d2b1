package com.a3733.gamebox.vest.vest24112;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.gamebox.vest.vest24112.ui.activity.Vest24112GDetailActivity;
import com.a3733.gamebox.vest.vest24112.ui.fragment.Main24112HomeFragment;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 24112 variant's game page: the game the stand-in serves for its id, with its tags, record and news. */
@RunWith(RobolectricTestRunner.class)
public class Vest24112GDetailActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Builds the Intent by hand with only the "id" extra. The home-row test below checks that a
     * real tap sends the same key.
     */
    private static Vest24112GDetailActivity open(String gameId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Vest24112GDetailActivity.class);
        intent.putExtra("id", gameId);
        return Robolectric.buildActivity(Vest24112GDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGameWithItsTagsRecordAndNews() throws Exception {
        Vest24112GDetailActivity screen = open("1001");
        // The name arrives with the detail response; waiting on it means the rest of the binding
        // is filled.
        waitFor(() -> "剑侠风云-高返利版".equals(screen.binding.tvGameName.getText().toString()));

        // The load layout is hidden once data shows, and it reappears on error.
        assertEquals(View.GONE, screen.binding.mDetailLoadLayout.getVisibility());
        assertEquals("12.8万热度", screen.binding.tvHot.getText().toString());
        assertEquals("一款武侠题材的角色扮演手游。", screen.binding.elJieshao.getText().toString());
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < screen.binding.layoutTag.getChildCount(); i++) {
            tags.add(((TextView) screen.binding.layoutTag.getChildAt(i)).getText().toString());
        }
        // Tags keep the order the server sends.
        assertEquals(Arrays.asList("角色", "武侠"), tags);
        assertEquals("游戏版本：1.2.0", screen.binding.tvVersion.getText().toString());
        assertEquals("备案号：国新出审〔2023〕1001号", screen.binding.tvRecordNumber.getText().toString());
        assertEquals("联网APP：是", screen.binding.tvNet.getText().toString());
        // News loads apart from the detail, so it needs its own wait.
        waitFor(() -> MainActivityTest.shownTitles(screen.binding.newsRecyclerView)
                .contains("《剑侠风云》全新资料片今日开启，跨服战场上线"));
    }

    @Test
    public void aGameRowOfTheHomeOpensThePageOfItsGame() throws Exception {
        // Hosts the home fragment in a bare FragmentActivity, so the started Intent can be read
        // from that activity's shadow.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Main24112HomeFragment home = new Main24112HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        waitFor(() -> home.binding.recdRecyclerView.getChildCount() > 0);

        // The id is read from the adapter rather than written out, so the test follows whichever
        // game is first.
        String gameId = home.getGameAdapter().getItem(0).getId();
        home.binding.recdRecyclerView.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Vest24112GDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(gameId, started.getStringExtra("id"));
    }

    @Test
    public void anUnknownGameShowsTheServersError() throws Exception {
        Vest24112GDetailActivity screen = open("9999");
        // A visible layout alone could still be the loading state, so also wait for the error
        // text.
        waitFor(() -> screen.binding.mDetailLoadLayout.getVisibility() == View.VISIBLE
                && texts(screen.binding.mDetailLoadLayout).contains("游戏不存在"));
        // No game field is filled when the request fails.
        assertTrue(screen.binding.tvGameName.getText().toString().isEmpty());
    }

    /**
     * A view that is not VISIBLE adds nothing, and neither do its children. Each level returns its
     * own list, which the parent merges.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof android.view.ViewGroup) {
                android.view.ViewGroup group = (android.view.ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    texts.addAll(texts(group.getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
