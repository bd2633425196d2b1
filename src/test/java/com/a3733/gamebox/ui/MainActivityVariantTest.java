package com.a3733.gamebox.ui;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.ui.MainActivityTest.launch;
import static com.a3733.gamebox.ui.MainActivityTest.shownTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.event.MainTabCheckEvent;
import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.util.AppUtils;
import com.a3733.gamebox.vest.vest2411.ui.activity.Vest2411GDetailActivity;

import cn.luhaoming.libraries.magic.RxBus;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The variants the setting gamebox.variant picks: each launches with its own main pages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityVariantTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Runs after every test, failed ones too, so each test starts on the default variant as a
     * guest.
     */
    @After
    public void clearVariant() {
        System.clearProperty(AppUtils.VARIANT_PROPERTY);
        UserMagic.getInstance().logout();
    }

    private static int tabCount(MainActivity activity) {
        // Counts the children of llMainTabs, the bar with one entry per main page: 4 for 24112, 1
        // for 2411, 2 for zuhao.
        return ((android.view.ViewGroup) activity.findViewById(R.id.llMainTabs)).getChildCount();
    }

    @Test
    public void variant24112ShowsItsFourPagesWithServedGames() throws Exception {
        // The property must be set before launch for the activity to start in that variant.
        System.setProperty(AppUtils.VARIANT_PROPERTY, AppUtils.VARIANT_24112);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        assertEquals(4, tabCount(activity));
        View content = activity.findViewById(android.R.id.content);
        waitFor(() -> shownTitles(content).contains("剑侠风云-高返利版"));

        RxBus.getDefault().post(new MainTabCheckEvent(MainActivity.TAB_MY));
        waitFor(() -> activity.getCurrentTab() == MainActivity.TAB_MY);
        controller.pause().stop().destroy();
    }

    @Test
    public void variant2411HasOnlyItsHomeWithServedNews() throws Exception {
        System.setProperty(AppUtils.VARIANT_PROPERTY, AppUtils.VARIANT_2411);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        assertEquals(1, tabCount(activity));
        View content = activity.findViewById(android.R.id.content);
        waitFor(() -> shownTitles(content).contains("《剑侠风云》全新资料片今日开启，跨服战场上线"));
        controller.pause().stop().destroy();
    }

    @Test
    public void variantZuHaoListsServedRentalAccounts() throws Exception {
        System.setProperty(AppUtils.VARIANT_PROPERTY, AppUtils.VARIANT_ZUHAO);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        assertEquals(2, tabCount(activity));
        View content = activity.findViewById(android.R.id.content);
        waitFor(() -> shownTitles(content).contains("满级VIP10账号，全套橙装"));
        controller.pause().stop().destroy();
    }

    @Test
    public void variant2411NewsOpensItsDetailWhereASignedInLikeCounts() throws Exception {
        signIn();
        System.setProperty(AppUtils.VARIANT_PROPERTY, AppUtils.VARIANT_2411);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        View content = activity.findViewById(android.R.id.content);
        String title = "《剑侠风云》全新资料片今日开启，跨服战场上线";
        waitFor(() -> shownTitles(content).contains(title));
        // findText only returns a view that is actually shown, so a hidden copy of the title is
        // skipped.
        View row = findText(content, title);
        // The tap goes to the list's row, which is the child of the RecyclerView, not to the title
        // text. The text must sit inside a RecyclerView, or the climb runs past the root and the
        // cast fails.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        Vest2411GDetailActivity detail = Robolectric.buildActivity(Vest2411GDetailActivity.class, next).setup().get();
        // The count is read before the tap. A signed-in tap must raise it by exactly one, so 12
        // must become "13".
        int likes = Integer.parseInt(detail.binding.tvLike.getText().toString());
        detail.binding.tvLike.performClick();
        waitFor(() -> String.valueOf(likes + 1).equals(detail.binding.tvLike.getText().toString()));
        controller.pause().stop().destroy();
    }

    @Test
    public void variant24112MinePageSignsOutAfterTheConfirmDialog() throws Exception {
        signIn();
        System.setProperty(AppUtils.VARIANT_PROPERTY, AppUtils.VARIANT_24112);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        RxBus.getDefault().post(new MainTabCheckEvent(MainActivity.TAB_MY));
        waitFor(() -> activity.getCurrentTab() == MainActivity.TAB_MY);
        // Advancing the main looper by a second runs the work the mine page posted with a delay
        // before the sign-out button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.outLogin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvSure).performClick();
        assertFalse(UserMagic.getInstance().isLoggedIn());
        assertFalse(dialog.isShowing());
        controller.pause().stop().destroy();
    }

    /**
     * Unlike collect in MainActivityTest, this checks isShown, which covers every ancestor, and it
     * returns the first match depth-first.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
