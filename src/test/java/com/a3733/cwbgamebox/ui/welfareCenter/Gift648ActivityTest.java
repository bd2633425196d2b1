package com.a3733.cwbgamebox.ui.welfareCenter;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.bean.TakeSign7648CouponData;
import com.a3733.cwbgamebox.widget.dialog.NewOrReturn648GameDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButtonTest;
import com.a3733.gamebox.download.DownloadMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.gamebox.widget.dialog.XiaohaoGiftSelectDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The free 648 cards page (started with the extras its own start writes: nothing opens it yet), its game list with the
 * category filter, taking a card, the "my taken cards" tab, and the new/returning player's 648 dialog (no opener yet).
 */
@RunWith(RobolectricTestRunner.class)
public class Gift648ActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * The new/returning dialog starts a real download; cancelling all after each test keeps it
     * from running into the next one.
     */
    @After
    public void tearDown() {
        DownloadMagic.getInstance().cancelAll(true);
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; returns
     * null when none matches, so callers can assert or wait on it.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that shows the game's title. */
    private static View rowOf(View root, String title) {
        View row = findText(root, title);
        // Climbs to the direct child of the RecyclerView, so later lookups such as tvBtn stay
        // inside that one row.
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static Gift648Activity start() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Going through the page's own start keeps the test on the extras it writes.
        Gift648Activity.Companion.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Gift648Activity.class, intent).setup().get();
    }

    @Test
    public void listsTheGamesWithTheirTakersAndFiltersThemByCategory() throws Exception {
        Gift648Activity page = start();
        View content = page.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("星海征途"));
        assertTrue(MainActivityTest.shownTitles(content).contains("剑侠风云-高返利版"));
        assertTrue(MainActivityTest.shownTitles(content).contains("三国无双GM版"));
        assertEquals("今日已有1268人领", ((TextView) page.findViewById(R.id.tvNumber)).getText().toString());
        assertNotNull(findText(rowOf(content, "剑侠风云-高返利版"), "已有3560人领取"));

        findText(content, "策略卡牌").performClick();
        // The filter is seen as applied once "星海征途" drops out; the pending answers are then let
        // through before the remaining titles are checked.
        waitFor(() -> !MainActivityTest.shownTitles(content).contains("星海征途"));
        waitForAnswers();
        assertTrue(MainActivityTest.shownTitles(content).contains("三国无双GM版"));
        assertFalse(MainActivityTest.shownTitles(content).contains("剑侠风云-高返利版"));
    }

    @Test
    public void takingACardForAXiaohaoMarksTheGameAndListsItUnderMyCards() throws Exception {
        signIn();
        Gift648Activity page = start();
        View content = page.findViewById(android.R.id.content);
        waitFor(() -> rowOf(content, "剑侠风云-高返利版") != null);
        TextView take = rowOf(content, "剑侠风云-高返利版").findViewById(R.id.tvBtn);
        assertEquals("领取", take.getText().toString());

        take.performClick();
        // two xiaohao in the game: the user picks one
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof XiaohaoGiftSelectDialog);
        Dialog select = ShadowDialog.getLatestDialog();
        // The confirm click follows the take click closely, so the double-tap guard is passed
        // first.
        passDoubleTapGuard();
        select.findViewById(R.id.tvConfirm).performClick();
        // Waits for a dialog other than the picker: the result dialog that shows the card.
        waitFor(() -> ShadowDialog.getLatestDialog() != select && ShadowDialog.getLatestDialog() != null);
        waitForAnswers();
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "648充值卡"));
        ShadowDialog.getLatestDialog().dismiss();

        // The row is looked up again on every poll because the list may rebind and give the title
        // a new row view.
        waitFor(() -> {
            View row = rowOf(content, "剑侠风云-高返利版");
            return row != null && "已领取".equals(((TextView) row.findViewById(R.id.tvBtn)).getText().toString());
        });
        // Taking one card raises the row's count by one: 3560 becomes 3561.
        assertNotNull(findText(rowOf(content, "剑侠风云-高返利版"), "已有3561人领取"));

        // Page 1 holds the taken cards; it is read only after its "去使用" entry appears and the
        // remaining answers are through.
        page.getViewPager().setCurrentItem(1);
        waitForAnswers();
        waitFor(() -> findText(content, "去使用") != null);
        waitForAnswers();
        View mine = page.getPagerAdapter().getItem(1).requireView();
        assertTrue(MainActivityTest.shownTitles(mine).contains("剑侠风云-高返利版"));
        // Only the game a card was taken for is listed; "三国无双GM版" was never taken.
        assertFalse(MainActivityTest.shownTitles(mine).contains("三国无双GM版"));
    }

    @Test
    public void aGameWithoutXiaohaoGivesNoCard() throws Exception {
        signIn();
        Gift648Activity page = start();
        View content = page.findViewById(android.R.id.content);
        waitFor(() -> rowOf(content, "星海征途") != null);
        TextView take = rowOf(content, "星海征途").findViewById(R.id.tvBtn);
        take.performClick();
        waitForAnswers();
        assertEquals("该游戏没有小号", ShadowToast.getTextOfLatestToast());
        // No card is given, so the button keeps its untaken text.
        assertEquals("领取", take.getText().toString());
    }

    @Test
    public void newOrReturnDialogShowsTheCouponAndDownloadsTheGame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BeanGame game = DownloadButtonTest.searchGame(activity, "剑侠");
        TakeSign7648CouponData.Data.CouponBean coupon = new TakeSign7648CouponData.Data.CouponBean();
        coupon.setMoney("100");
        coupon.setReach_money("648");
        coupon.setTxt("648代金券");
        // Expiry is in seconds: now in milliseconds divided by 1000, plus 86400 for one day, so
        // the date shown lies ahead and starts with the year's "20".
        coupon.setExpire_time(System.currentTimeMillis() / 1000 + 86400);
        NewOrReturn648GameDialog dialog = new NewOrReturn648GameDialog(activity, game, coupon);
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        assertEquals("100", ((TextView) root.findViewById(R.id.tvMoney)).getText().toString());
        assertEquals("满648可用", ((TextView) root.findViewById(R.id.tvReachMoney)).getText().toString());
        assertEquals("648代金券", ((TextView) root.findViewById(R.id.couponName)).getText().toString());
        assertTrue(((TextView) root.findViewById(R.id.tvTime)).getText().toString().startsWith("有效期至20"));

        // the dialog starts the game's download as soon as it is shown
        TextView progress = root.findViewById(R.id.tvDownProText);
        // Each poll advances the main looper by 500 ms so the progress text can update; the file
        // exists only once it reads "已完成".
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "已完成".equals(progress.getText().toString());
        });
        assertNotNull(DownloadMagic.getInstance().getDownloadedFile(game.getId()));

        // Clicking tvTake must close the dialog.
        root.findViewById(R.id.tvTake).performClick();
        assertFalse(dialog.isShowing());
    }
}
