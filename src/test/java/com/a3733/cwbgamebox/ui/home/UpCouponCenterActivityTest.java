package com.a3733.cwbgamebox.ui.home;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.adapter.UpCouponAdapter;
import com.a3733.cwbgamebox.ui.mine.UpCouponCenterSVIPFragment;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCoupon;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.gamebox.ui.coupon.mine.CouponListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The coupon centre (started with the extras its own start writes: nothing opens it yet), its SVIP tab and a game's coupon rows. */
@RunWith(RobolectricTestRunner.class)
public class UpCouponCenterActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** The text view under root that shows text. */
    private static View findText(View root, String text) {
        // Matches only the whole text exactly and returns the first hit in depth-first order, or
        // null when nothing under root shows it.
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

    @Test
    public void couponCentreListsGamesWithTheirCouponsAndOpensAGamesCoupons() throws Exception {
        // Built by hand with the extra the activity's own start writes.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UpCouponCenterActivity.class)
                .putExtra("index", 0);
        UpCouponCenterActivity centre = Robolectric.buildActivity(UpCouponCenterActivity.class, intent).setup().get();
        View content = centre.findViewById(android.R.id.content);
        // The list fills after the answer arrives, so wait for the game's title before looking for
        // its coupon texts.
        waitFor(() -> MainActivityTest.shownTitles(content).contains("剑侠风云-高返利版"));
        // the game's two coupons: 100 + 10
        assertNotNull(findText(content, "共2张代金券"));
        assertNotNull(findText(content, "110"));

        // findViewById takes the first tvGetCoupon in the content; the game id assertion below
        // ties the opened list to game 1001.
        content.findViewById(R.id.tvGetCoupon).performClick();
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(CouponListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("game_id"));
    }

    @Test
    public void svipCouponsAskANonSvipUserToJoinSvip() throws Exception {
        // Signed in as a user without SVIP, so the claim reaches the SVIP check.
        signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpCouponCenterSVIPFragment tab = UpCouponCenterSVIPFragment.Companion.newInstance(3, "");
        // commitNow attaches the fragment synchronously, so requireView works at once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor(() -> findText(tab.requireView(), "648代金券") != null);
        // the SVIP tab holds the SVIP coupon alone
        assertTrue(findText(tab.requireView(), "首充代金券") == null);
        TextView button = tab.requireView().findViewById(R.id.tvAction);
        assertEquals("领取", button.getText().toString());

        button.performClick();
        // The dialog is shown after the click is handled, so poll until it exists and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "开通SVIP"));
        // The label is unchanged: nothing is claimed for a user without SVIP.
        assertEquals("领取", button.getText().toString());
    }

    @Test
    public void aGamesCouponRowOpensItsCouponList() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeanCoupon coupon = new BeanCoupon();
        coupon.setGameId("1001");
        coupon.setMoney("100");
        coupon.setReachMoney("648");
        BeanGame game = new BeanGame();
        game.setId("1001");
        game.setTitle("剑侠风云-高返利版");
        game.setCouponList(Collections.singletonList(coupon));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        UpCouponAdapter adapter = new UpCouponAdapter(activity);
        // Without the footer, the only rows are the game's.
        adapter.setEnableFooter(false);
        list.setAdapter(adapter);
        // The list must be attached to a window before it can lay out and bind rows.
        activity.setContentView(list);
        adapter.addItems(Collections.singletonList(game), true);
        // Rows are bound on a layout pass, not when addItems returns, so wait for the coupon's
        // amount to appear.
        waitFor(() -> findText(list, "100") != null);

        View row = findText(list, "100");
        // Climb from the amount text to the row the RecyclerView holds, and click that row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponListActivity.class.getName(), opened.getComponent().getClassName());
        // Start the coupon list from the captured intent to check that it loads this game's
        // coupons.
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, opened).setup().get();
        waitFor(() -> findText(coupons.findViewById(android.R.id.content), "648代金券") != null);
    }
}
