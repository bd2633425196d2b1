package com.a3733.cwbgamebox.ui.home;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.gamebox.widget.dialog.XiaohaoGiftSelectDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/** The gift centre's tabs (started with the extras its own start writes: nothing opens it yet), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpGiftBagActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static UpGiftBagActivity start() {
        // No extras, as nothing opens the screen with any.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpGiftBagActivity.class);
        return Robolectric.buildActivity(UpGiftBagActivity.class, intent).setup().get();
    }

    /** The texts shown by the list of the tab at position. */
    private static List<String> shown(UpGiftBagActivity activity, int position) {
        UpGiftBagListFragment tab = (UpGiftBagListFragment) activity.getPagerAdapter().getItem(position);
        // A tab's view is null until the pager creates it; returning an empty list lets waitFor
        // keep polling instead of failing.
        return tab.getView() == null ? List.of() : MainActivityTest.shownTitles(tab.getView());
    }

    /** The titles of the gifts the tab at position lists. */
    private static List<String> titles(UpGiftBagActivity activity, int position) {
        UpGiftBagListFragment tab = (UpGiftBagListFragment) activity.getPagerAdapter().getItem(position);
        if (tab.getView() == null) {
            return List.of();
        }
        // Reads the adapter's items rather than the views, so rows outside the visible area count
        // too.
        return tab.mAdapter.getItems().stream().map(BeanCard::getTitle).collect(Collectors.toList());
    }

    /** The text view under root that shows text. */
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

    /** The list row that shows text. */
    private static View rowOf(View root, String text) {
        View view = findText(root, text);
        // Climbs to the RecyclerView's direct child; returns null when no view shows text.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void tabsListThePlayedGamesGiftsAndThePrivilegePacks() throws Exception {
        signIn();
        UpGiftBagActivity activity = start();
        waitFor(() -> titles(activity, 0).size() == 3);
        // the last played game's gift first
        assertEquals(List.of("GM特权礼包", "648充值卡", "新手礼包"), titles(activity, 0));
        // The first tab's title sits in its custom view under tvTitle.
        assertEquals("玩过的", ((TextView) activity.getTabLayout().getTabAt(0).getCustomView().findViewById(R.id.tvTitle)).getText().toString());

        activity.getTabLayout().getTabAt(1).select();
        // The second tab loads its packs only once it is selected, so wait for its 4 items.
        waitFor(() -> titles(activity, 1).size() == 4);
        assertEquals(1, activity.getViewPager().getCurrentItem());
    }

    @Test
    public void claimingAGiftPackForAXiaohaoShowsItsCode() throws Exception {
        signIn();
        // the gift's game is installed: its gifts are taken for one of its xiaohao
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.jianxia";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        UpGiftBagActivity activity = start();
        waitFor(() -> shown(activity, 0).contains("648充值卡"));
        // Let the remaining answers land so each row's button shows its final state before it is
        // read.
        waitForAnswers();
        View list = activity.getPagerAdapter().getItem(0).requireView();
        TextView button = rowOf(list, "648充值卡").findViewById(R.id.tvGet);
        assertEquals("领取", button.getText().toString());
        // the pack that is all taken can't be claimed
        assertFalse(rowOf(list, "GM特权礼包").findViewById(R.id.tvGet).isEnabled());

        button.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof XiaohaoGiftSelectDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog select = ShadowDialog.getLatestDialog();
        // The dialog's confirm ignores a click that comes too soon after the previous one; step
        // past that window first.
        passDoubleTapGuard();
        select.findViewById(R.id.tvConfirm).performClick();
        // The button's label turns to "复制" once the code has been issued.
        waitFor(() -> "复制".equals(((TextView) rowOf(list, "648充值卡").findViewById(R.id.tvGet)).getText().toString()));
        UpGiftBagListFragment tab = (UpGiftBagListFragment) activity.getPagerAdapter().getItem(0);
        // Index 1 is the 648 card, per the order the first test asserts for this tab.
        assertEquals("JX648-10001-501", tab.mAdapter.getItems().get(1).getCardpass());
    }

    @Test
    public void aGuestHasNoPlayedGiftsButSeesThePrivilegePacks() throws Exception {
        // A null user makes the screen behave as a guest's.
        UserMagic.getInstance().setUser(null);
        UpGiftBagActivity activity = start();
        activity.getTabLayout().getTabAt(1).select();
        waitFor(() -> shown(activity, 1).contains("新手礼包"));
        // Let every answer land so the first tab has had its chance to load before its absence is
        // asserted.
        waitForAnswers();
        // shown gives an empty list when the first tab's view was never created, which also passes
        // here.
        assertFalse(shown(activity, 0).contains("新手礼包"));
    }
}
