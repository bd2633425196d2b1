package com.a3733.cwbgamebox.ui.home.simulator;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter;
import cn.luhaoming.libraries.magic.RxBus;

import com.a3733.cwbgamebox.event.PostCommentSuccessEvent;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.google.android.material.tabs.TabLayout;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A game's community tab, in a detail screen's pager as the detail screens add it: its kinds of comments as tabs, each with its list. */
@RunWith(RobolectricTestRunner.class)
public class GameCommentNewFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private FragmentActivity host;

    /**
     * Builds the tab as the detail screens do: one page of a ViewPager with an
     * HMFragmentPagerAdapter, so the pager drives the fragment's lifecycle. The pager needs an id
     * to serve as the fragments' container.
     */
    private GameCommentNewFragment showCommunityTab(String gameId) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        BeanGame game = new BeanGame();
        game.setId(gameId);
        HMFragmentPagerAdapter adapter = new HMFragmentPagerAdapter(host.getSupportFragmentManager());
        GameCommentNewFragment community = GameCommentNewFragment.Companion.newInstance(game, false, true);
        adapter.addItem(community, host.getString(R.string.community));
        pager.setAdapter(adapter);
        return community;
    }

    /**
     * Returns null for a missing tab, a tab without a custom view, or a label that is not visible,
     * so null in an assert means "not shown".
     */
    private static String tabText(GameCommentNewFragment community, int index, int id) {
        TabLayout tabs = community.getTabLayout();
        if (tabs == null || tabs.getTabCount() <= index || tabs.getTabAt(index).getCustomView() == null) {
            return null;
        }
        TextView text = tabs.getTabAt(index).getCustomView().findViewById(id);
        return text == null || text.getVisibility() != View.VISIBLE ? null : text.getText().toString();
    }

    /**
     * False until the tab's page exists and has a view, so it can be polled.
     */
    private static boolean listShows(GameCommentNewFragment community, int tab, String text) {
        if (community.getPagerAdapter().getCount() <= tab) {
            return false;
        }
        Fragment page = community.getPagerAdapter().getItem(tab);
        // Matches by substring, because a comment row can hold more text than the comment.
        return page.getView() != null && MainActivityTest.shownTitles(page.getView()).stream().anyMatch(t -> t.contains(text));
    }

    @Test
    public void listsTheGamesCommentsUnderTabsOfTheirKinds() throws Exception {
        GameCommentNewFragment community = showCommunityTab("1001");

        waitFor(() -> "全部".equals(tabText(community, 0, R.id.tvTitle)) && listShows(community, 0, "画面很精致"));
        assertEquals(3, community.getTabLayout().getTabCount());
        assertEquals("1", tabText(community, 0, R.id.tvTitleSub));
        assertEquals("热门", tabText(community, 1, R.id.tvTitle));
        assertEquals("1", tabText(community, 1, R.id.tvTitleSub));
        assertEquals("图文", tabText(community, 2, R.id.tvTitle));
        // The 图文 tab has no visible count.
        assertEquals(null, tabText(community, 2, R.id.tvTitleSub));
        assertTrue(community.getPagerAdapter().getItem(0) instanceof GameCommentFragment);
    }

    @Test
    public void aPostedCommentCountsInItsTabAndShowsInTheList() throws Exception {
        // Posting a comment needs a signed-in user.
        ApiServerRule.signIn();
        GameCommentNewFragment community = showCommunityTab("1001");
        waitFor(() -> "1".equals(tabText(community, 0, R.id.tvTitleSub)) && listShows(community, 0, "画面很精致"));

        AtomicBoolean posted = new AtomicBoolean();
        // Posts through HttpApi directly. On success it sends the same PostCommentSuccessEvent for
        // game 1001 that makes the tab reload.
        HttpApi.getInstance().postComment("103", 5, "1001", null, null, "新版本的剧情更精彩了", null, false, false, host,
                new ResponseListener<JBeanBase>() {
                    @Override
                    public void onOk(JBeanBase bean) {
                        posted.set(true);
                        RxBus.getDefault().post(new PostCommentSuccessEvent("1001"));
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        // An error answer throws with the server's message. The wait below then
                        // also times out.
                        throw new AssertionError(errMsg);
                    }
                });

        // The 全部 count must go from 1 to 2, and the new comment must appear in its list.
        waitFor(() -> posted.get() && "2".equals(tabText(community, 0, R.id.tvTitleSub))
                && listShows(community, 0, "新版本的剧情更精彩了"));
        // 热门 stays at 1, so the new comment is not counted there.
        assertEquals("1", tabText(community, 1, R.id.tvTitleSub));
    }
}
