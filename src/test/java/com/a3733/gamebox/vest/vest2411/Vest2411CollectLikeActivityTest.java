package com.a3733.gamebox.vest.vest2411;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static com.a3733.gamebox.testing.ViewTree.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.vest.vest2411.ui.activity.Vest2411CollectLikeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 2411 variant's collections and likes: the signed-in user's collected and liked news and strategies. */
@RunWith(RobolectricTestRunner.class)
public class Vest2411CollectLikeActivityTest {

    /**
     * This item is on the collected page, and liking it from there is what puts it under the liked
     * tab.
     */
    private static final String COLLECTED_STRATEGY = "剑侠风云跨服战场打法详解";

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * index picks the tab the pager opens on: 0 for collections, 1 for likes, as the tab titles
     * assert.
     */
    private static Vest2411CollectLikeActivity open(int index) throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        Vest2411CollectLikeActivity.Companion.start(opener, index);
        Vest2411CollectLikeActivity screen = Robolectric.buildActivity(Vest2411CollectLikeActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        waitForAnswers();
        return screen;
    }

    /** The visible texts of the page the pager shows. */
    private static List<String> shownPage(Vest2411CollectLikeActivity screen) {
        List<String> texts = new ArrayList<>();
        // Only the current page is read. Its view is null until the fragment creates it.
        View page = screen.mPagerAdapter.getItem(screen.mViewPager.getCurrentItem()).getView();
        collect(page, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A null view covers a page whose view is not created yet.
        if (view == null || view.getVisibility() != View.VISIBLE) {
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
    public void collectionsTabListsTheUsersCollectedNewsAndStrategies() throws Exception {
        ApiServerRule.signIn();
        Vest2411CollectLikeActivity screen = open(0);
        assertEquals("收藏", screen.mTabLayout.getTabAt(0).getText().toString());
        assertEquals("赞过", screen.mTabLayout.getTabAt(1).getText().toString());
        waitFor(() -> shownPage(screen).contains(COLLECTED_STRATEGY));
        assertTrue(shownPage(screen).contains("《星海征途》新版本前瞻：舰队编成系统大改"));
        // Other collected items are present and an uncollected one is absent, which shows the list
        // is the user's own.
        assertFalse(shownPage(screen).contains("剑侠风云新手入门：职业选择与加点思路"));
    }

    @Test
    public void aLikeGivenInTheListShowsInTheLikedTab() throws Exception {
        ApiServerRule.signIn();
        Vest2411CollectLikeActivity liked = open(1);
        // The liked tab starts empty, so the later like is the only thing that can fill it.
        waitFor(() -> shownPage(liked).contains(liked.getString(R.string.vest2411_like_empty)));

        Vest2411CollectLikeActivity collections = open(0);
        // The like is given on this activity and checked on a fresh one, so it must round-trip
        // through the server.
        waitFor(() -> row(collections.mViewPager, COLLECTED_STRATEGY) != null);
        row(collections.mViewPager, COLLECTED_STRATEGY).findViewById(R.id.tvHeart).performClick();
        waitForAnswers();

        Vest2411CollectLikeActivity again = open(1);
        waitFor(() -> shownPage(again).contains(COLLECTED_STRATEGY));
    }

    @Test
    public void aGuestIsAskedToSignIn() throws Exception {
        // Clears the user directly, so the page has no session and shows its sign-in prompt.
        UserMagic.getInstance().setUser(null);
        Vest2411CollectLikeActivity screen = open(0);
        waitFor(() -> shownPage(screen).contains("请先登录"));
    }
}
