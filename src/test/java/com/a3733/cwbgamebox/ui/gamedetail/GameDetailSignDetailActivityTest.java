package com.a3733.cwbgamebox.ui.gamedetail;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.widget.dialog.SignInConfirmDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.server.SignApi;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.gamebox.ui.etc.WebViewActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A game's sign-in page: its month of signed days, its cumulative prizes and claiming them. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailSignDetailActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** The page of game 1001 with the extras its start(activity, id) writes, once its prizes have arrived. */
    private static GameDetailSignDetailActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailSignDetailActivity.class);
        intent.putExtra("id", "1001");
        GameDetailSignDetailActivity activity = Robolectric.buildActivity(GameDetailSignDetailActivity.class, intent)
                .setup().get();
        RecyclerView taskRv = activity.findViewById(R.id.taskRv);
        // The 7-day row is the test's sign that the prizes have arrived.
        waitFor(() -> MainActivityTest.shownTitles(taskRv).contains("累计签到7天"));
        return activity;
    }

    /** The row of the prize of this many days. */
    private static View prizeRow(GameDetailSignDetailActivity activity, int day) {
        RecyclerView taskRv = activity.findViewById(R.id.taskRv);
        for (int i = 0; i < taskRv.getChildCount(); i++) {
            View row = taskRv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvTitle)).getText().toString().equals("累计签到" + day + "天")) {
                return row;
            }
        }
        throw new AssertionError("no prize of " + day + " days");
    }

    private static String button(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The calendar's current page (the month pages beside it are loaded too, but not resumed). */
    private static View shownMonth(GameDetailSignDetailActivity activity) {
        Fragment pager = activity.getSupportFragmentManager().findFragmentById(R.id.sign_calendar_container);
        if (pager == null) {
            return null;
        }
        for (Fragment page : pager.getChildFragmentManager().getFragments()) {
            // Of the loaded month pages, the resumed one is the page on screen.
            if (page.isResumed()) {
                return page.getView();
            }
        }
        return null;
    }

    /** The days (of the month) that the calendar's page shows: all of them, or those it marks as signed. */
    private static List<String> days(View view, boolean signedOnly) {
        List<String> days = new ArrayList<>();
        if (view instanceof TextView && (view.isActivated() || !signedOnly)) {
            days.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                days.addAll(days(((ViewGroup) view).getChildAt(i), signedOnly));
            }
        }
        return days;
    }

    @Test
    public void showsTheSignInMonthWithSignedDaysAndPrizes() throws Exception {
        signIn();
        GameDetailSignDetailActivity activity = open();
        assertEquals("剑侠风云", ((TextView) activity.findViewById(R.id.tvGameName)).getText().toString());
        // The seeded user has two signed days. So the 1-day prize is claimable, the 3-day prize
        // needs 1 more day and the 7-day prize needs 5.
        assertEquals("领取", button(prizeRow(activity, 1), R.id.tvBtn1));
        assertEquals("还差1天", button(prizeRow(activity, 3), R.id.tvBtn1));
        assertEquals("还差5天", button(prizeRow(activity, 7), R.id.tvBtn1));

        activity.findViewById(R.id.llSignCalendar).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_calendar_root).getVisibility());
        LocalDate today = LocalDate.now();
        List<String> expected = new ArrayList<>();
        // The two signed days are the two before today. Days in last month are dropped because
        // only this month is shown. On the 1st nothing is expected; on the 2nd only "1" is.
        for (LocalDate day : new LocalDate[]{today.minusDays(2), today.minusDays(1)}) {
            if (day.getMonth() == today.getMonth()) {
                expected.add(String.valueOf(day.getDayOfMonth()));
            }
        }
        // The last day of the month, for example 30 in April, proves the whole month is drawn.
        waitFor(() -> ((TextView) activity.findViewById(R.id.tvSelectedDate)).getText().toString()
                .equals(today.getYear() + "年" + today.getMonthValue() + "月")
                && shownMonth(activity) != null
                && days(shownMonth(activity), true).equals(expected)
                && days(shownMonth(activity), false).contains(String.valueOf(today.lengthOfMonth())));
    }

    @Test
    public void claimsAReachedCumulativePrize() throws Exception {
        signIn();
        GameDetailSignDetailActivity activity = open();

        prizeRow(activity, 1).findViewById(R.id.tvBtn1).performClick();
        waitFor(() -> "已领取".equals(button(prizeRow(activity, 1), R.id.tvBtn1)));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        // Claimed once: the page opened again shows it taken
        assertEquals("已领取", button(prizeRow(open(), 1), R.id.tvBtn1));
    }

    @Test
    public void signingTodayMakesTheThreeDayPrizeClaimable() throws Exception {
        signIn();
        // Signing today for user 10001 makes three days. The 3-day prize becomes claimable and the
        // 7-day prize needs 4 more.
        assertTrue(SignApi.signToday(api.server().getStore(), "10001", "1001"));
        GameDetailSignDetailActivity activity = open();
        assertEquals("领取", button(prizeRow(activity, 3), R.id.tvBtn1));
        assertEquals("还差4天", button(prizeRow(activity, 7), R.id.tvBtn1));
    }

    @Test
    public void aNonSvipUserClaimingTheSvipPrizeIsAskedToJoinSvip() throws Exception {
        signIn();
        GameDetailSignDetailActivity activity = open();
        View row = prizeRow(activity, 1);
        assertEquals("20金币", button(row, R.id.tvVipPrice));
        assertEquals("领取", button(row, R.id.tvBtn2));

        row.findViewById(R.id.tvBtn2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SignInConfirmDialog);
        assertEquals("领取20金币，需开通SVIP！",
                ((SignInConfirmDialog) dialog).binding.tvContent.getText().toString());
        // Showing the SVIP dialog claims nothing; the button still reads 领取.
        assertEquals("领取", button(prizeRow(activity, 1), R.id.tvBtn2));

        ((SignInConfirmDialog) dialog).binding.btnConfirm.performClick();
        waitFor(() -> !dialog.isShowing());
        // Confirming closes the dialog and opens the SVIP page in a WebViewActivity.
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
