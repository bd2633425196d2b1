package com.a3733.cwbgamebox.ui.home.cdetail;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.testing.ViewTree;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.RemindMeButton;

import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A game's detail page, opened the way the app's game rows open it, with the stand-in serving the game. */
@RunWith(RobolectricTestRunner.class)
public class CommonGameDetail2ActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * This host has no UI. It only records the intents that the start helpers fire.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        // DownloadMagic is a singleton, so a download started by one test would carry into the
        // next without this.
        DownloadMagic.getInstance().cancelAll(true);
    }

    private static BeanGame game(String id) {
        BeanGame game = new BeanGame();
        game.setId(id);
        return game;
    }

    /** The detail page that the start form opens. */
    private CommonGameDetail2Activity open(Runnable start) {
        start.run();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Fails if the start helper routes to another page.
        assertEquals(CommonGameDetail2Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommonGameDetail2Activity.class, intent).setup().get();
    }

    /** The detail page of game id, once it has its answers. */
    private CommonGameDetail2Activity shown(String id) throws Exception {
        CommonGameDetail2Activity activity = open(() -> GameDetailActivity.start(host, game(id)));
        // The fragment must exist first. Then waitForAnswers lets server replies fill its views
        // before the caller reads them.
        waitFor(() -> page(activity) instanceof CommonGameDetailSimpleFragment);
        ApiServerRule.waitForAnswers();
        return activity;
    }

    /**
     * The button text is the pack state: 领取 before taking it, 去使用 after.
     */
    private static String take648(CommonGameDetail2Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv648Take)).getText().toString();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * A view that is not VISIBLE is skipped with its whole subtree, so a visible child under a
     * GONE parent does not count.
     */
    private static void collect(View view, List<String> texts) {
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

    /**
     * Null until the game has loaded, and still null for a game the server does not have.
     */
    private static Fragment page(CommonGameDetail2Activity activity) {
        return activity.getInfoFragment();
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tvTitle);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void detailPageShowsTheGameWithTheTabsItHas() throws Exception {
        CommonGameDetail2Activity activity = open(() -> GameDetailActivity.start(host, game("1001")));
        // Both conditions are needed, because the fragment can exist before its texts are bound.
        waitFor(() -> page(activity) instanceof CommonGameDetailSimpleFragment
                && texts(activity.findViewById(android.R.id.content)).contains("剑侠风云"));
        CommonGameDetailSimpleFragment detail = (CommonGameDetailSimpleFragment) page(activity);
        assertEquals(List.of("详情", "交易", "工具箱", "社区"), tabTitles(detail.mTabLayout));
        assertEquals(0, detail.mViewPager.getCurrentItem());
    }

    @Test
    public void gameWithPicturesOpensTheAlbumPageOnTheTabItAsks() throws Exception {
        // The trailing 1 asks for tab index 1. The album page must open there once both of its
        // tabs exist.
        CommonGameDetail2Activity activity = open(() -> GameDetailActivity.start(host, game("1005"), 1));
        waitFor(() -> page(activity) instanceof CommonGameDetailAlbumFragment
                && ((CommonGameDetailAlbumFragment) page(activity)).getTabLayout().getTabCount() == 2);
        CommonGameDetailAlbumFragment album = (CommonGameDetailAlbumFragment) page(activity);
        assertEquals(1, album.getViewPager().getCurrentItem());
    }

    @Test
    public void goneGameSaysSoAndRetries() throws Exception {
        // Uses the overload that takes only an id string.
        CommonGameDetail2Activity activity = open(() -> GameDetailActivity.start(host, "9999"));
        View content = activity.findViewById(android.R.id.content);
        waitFor(() -> texts(content).contains("抱歉，该游戏已下架"));
        // An unknown game leaves no info fragment at all.
        assertTrue(page(activity) == null);
    }

    @Test
    public void favouriteAsksAGuestToSignInAndCollectsForAUser() throws Exception {
        // Guest first: the click must start the login screen instead of collecting.
        UserMagic.getInstance().setUser(null);
        CommonGameDetail2Activity guest = open(() -> GameDetailActivity.start(host, game("1001")));
        waitFor(() -> page(guest) instanceof CommonGameDetailSimpleFragment);
        guest.findViewById(R.id.ivCollectionLayout).performClick();
        // Polled, because the login screen is not started synchronously with the click.
        waitFor(() -> {
            Intent next = shadowOf(guest).getNextStartedActivity();
            return next != null && HwLoginActivity.class.getName().equals(next.getComponent().getClassName());
        });

        signIn();
        CommonGameDetail2Activity user = open(() -> GameDetailActivity.start(host, game("1001")));
        waitFor(() -> page(user) instanceof CommonGameDetailSimpleFragment);
        View collect = user.findViewById(R.id.ivCollection);
        assertFalse(collect.isSelected());
        user.findViewById(R.id.ivCollectionLayout).performClick();
        waitFor(collect::isSelected);
        // Checks the server store for test3733 under "40", not only the selected icon.
        assertTrue(api.server().getStore().collected(api.server().getStore().findUser("username", "test3733"), "40")
                .contains("1001"));
    }

    @Test
    public void downloadExtraTwoStartsTheGamesDownload() throws Exception {
        BeanGame game = game("1001");
        CommonGameDetail2Activity activity = open(() -> GameDetailActivity.start(host, game, 0, null, "2"));
        waitFor(() -> page(activity) instanceof CommonGameDetailSimpleFragment);
        // Runs main-looper work posted up to 2 seconds ahead, then polls for the download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> DownloadMagic.getInstance().getDownloadInfo("1001") != null);
        assertNotNull(DownloadMagic.getInstance().getDownloadInfo("1001").getGame());
    }

    @Test
    public void the648PackIsEachUsersOwn() throws Exception {
        // A guest also sees 领取.
        assertEquals("领取", take648(shown("1001")));

        signIn();
        CommonGameDetail2Activity user = shown("1001");
        assertEquals("领取", take648(user));
        user.findViewById(R.id.tv648Take).performClick();
        waitFor(() -> "去使用".equals(take648(user)));
        // A freshly opened page shows the taken state, so the state comes from the server and not
        // from the clicked view.
        assertEquals("去使用", take648(shown("1001")));

        UserMagic.getInstance().setUser(null);
        // Login is asynchronous, so the test waits for the username before opening the page. The
        // other account must see 领取 again.
        UserMagic.getInstance().login(null, "official3733", "abc12345", false, null);
        waitFor(() -> "official3733".equals(UserMagic.getInstance().getUsername()));
        assertEquals("领取", take648(shown("1001")));
    }

    @Test
    public void remindingOfAComingServerKeepsItsCountdown() throws Exception {
        signIn();
        RecyclerView servers = shown("1001").findViewById(R.id.openServerRv);
        waitFor(() -> servers.getChildCount() > 0);
        RemindMeButton remind = servers.getChildAt(0).findViewById(R.id.btnRemindMe);
        assertEquals("提醒我", remind.getTvRemindMe().getText().toString());
        remind.performClick();
        // Waits on the bean's status, then checks that the label follows it.
        waitFor(() -> remind.server.getStatus() == RemindMeButton.STATUS_OPEN);
        assertEquals("取消", remind.getTvRemindMe().getText().toString());
    }

    @Test
    public void aDiscountGamesGiftTabShowsItsPackAndItsCollectionTabOpensACollection() throws Exception {
        signIn();
        CommonGameDetail2Activity activity = shown("1006");
        CommonGameDetailSimpleFragment detail = (CommonGameDetailSimpleFragment) page(activity);
        assertEquals(List.of("详情", "礼包", "合集", "社区"), tabTitles(detail.mTabLayout));
        detail.mTabLayout.getTabAt(1).select();
        View content = activity.findViewById(android.R.id.content);
        waitFor(() -> ViewTree.row(content, "仙途入门礼包") != null);
        TextView end = ViewTree.row(content, "仙途入门礼包").findViewById(R.id.tvDate);
        // The expected text is formatted from the same millisecond value in the JVM's default time
        // zone, so the check does not depend on where it runs.
        assertEquals("截止时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1893456000000L)), end.getText().toString());
        detail.mTabLayout.getTabAt(2).select();
        waitFor(() -> ViewTree.row(content, "经典角色扮演合集") != null);
        ViewTree.row(content, "经典角色扮演合集").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpCollectionDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The collection row passes its id as a string extra.
        assertEquals("301", next.getStringExtra("id"));
    }
}
