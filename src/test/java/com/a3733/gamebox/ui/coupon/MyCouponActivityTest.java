package com.a3733.gamebox.ui.coupon;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.adapter.CouponUsageDetailsAdapter;
import com.a3733.cwbgamebox.bean.BeanCouponUsageDetails;
import com.a3733.cwbgamebox.ui.mine.CouponUsageDetailsActivity;
import com.a3733.cwbgamebox.widget.dialog.CouponDilateNewDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.CouponNewAdapter;
import com.a3733.gamebox.bean.BeanCoupon;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.coupon.mine.MyCouponActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My coupons: the usable, expired and used tabs, inflating a coupon and a coupon's usage details. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static CouponNewAdapter adapter(MyCouponActivity page) {
        return (CouponNewAdapter) page.mRecyclerView.getAdapter();
    }

    /** The amount of the list's first coupon; none while a reload that a late next page emptied refills it. */
    private static String firstMoney(MyCouponActivity page) {
        List<BeanCoupon> items = adapter(page).getItems();
        return items.isEmpty() ? null : items.get(0).getMoney();
    }

    private static List<String> ids(MyCouponActivity page) {
        List<String> ids = new ArrayList<>();
        for (BeanCoupon coupon : adapter(page).getItems()) {
            ids.add(coupon.getId());
        }
        return ids;
    }

    /** The row of the coupon at position, bound as the list binds it. */
    private static View row(MyCouponActivity page, int position) {
        CouponNewAdapter adapter = adapter(page);
        HMBaseViewHolder holder = adapter.createViewHolder(page.mRecyclerView, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static MyCouponActivity openSignedIn() throws Exception {
        signIn();
        MyCouponActivity page = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        waitFor(() -> adapter(page).getItems().size() > 0);
        return page;
    }

    @Test
    public void tabsListUsableExpiredAndUsedCoupons() throws Exception {
        MyCouponActivity page = openSignedIn();
        assertEquals(List.of("501", "502"), ids(page));
        assertEquals("使用", ((TextView) row(page, 1).findViewById(R.id.tvAction)).getText().toString());

        com.google.android.material.tabs.TabLayout tabs = page.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        waitFor(() -> ids(page).equals(List.of("503")));
        assertEquals("已过期", ((TextView) row(page, 0).findViewById(R.id.tvAction)).getText().toString());

        tabs.getTabAt(2).select();
        waitFor(() -> ids(page).equals(List.of("504")));
        assertEquals("已使用", ((TextView) row(page, 0).findViewById(R.id.tvAction)).getText().toString());
    }

    @Test
    public void inflatingACouponRaisesItsAmountAndCancellingTakesItBack() throws Exception {
        MyCouponActivity page = openSignedIn();
        View inflatable = row(page, 0);
        assertEquals("膨胀", ((TextView) inflatable.findViewById(R.id.tvAction)).getText().toString());

        passDoubleTapGuard();
        inflatable.findViewById(R.id.tvAction).performClick();
        CouponDilateNewDialog dialog = (CouponDilateNewDialog) ShadowDialog.getLatestDialog();
        assertEquals("30", dialog.getBinding().tvAmountAfter.getText().toString());
        dialog.getBinding().tvSure.performClick();
        waitFor(() -> "30".equals(firstMoney(page)));
        assertTrue(adapter(page).getItems().get(0).getExpansionInfo().isExpanded());
        assertEquals("取消膨胀", ((TextView) row(page, 0).findViewById(R.id.tvAction)).getText().toString());
        dialog.dismiss();

        passDoubleTapGuard();
        row(page, 0).findViewById(R.id.tvAction).performClick();
        CouponDilateNewDialog cancel = (CouponDilateNewDialog) ShadowDialog.getLatestDialog();
        cancel.getBinding().tvSure.performClick();
        waitFor(() -> "10".equals(firstMoney(page)));
    }

    @Test
    public void usageDetailsListTheCouponsPaymentsNewestFirst() throws Exception {
        MyCouponActivity page = openSignedIn();
        View used = row(page, 1);
        assertEquals(View.VISIBLE, used.findViewById(R.id.tvUseDetail).getVisibility());
        used.findViewById(R.id.tvUseDetail).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(CouponUsageDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("502", opened.getStringExtra("id"));

        CouponUsageDetailsActivity details = Robolectric.buildActivity(CouponUsageDetailsActivity.class, opened).setup().get();
        waitFor(() -> details.getAdapter() != null && details.getAdapter().getItems().size() == 2);
        waitForAnswers();
        List<BeanCouponUsageDetails.ItemBean> rows = details.getAdapter().getItems();
        assertEquals("三国无双GM版 充值30元", rows.get(0).getPay_title());
        assertEquals("-1.5元", rows.get(0).getAmount_text());
    }

    @Test
    public void aGuestIsAskedToSignIn() throws Exception {
        MyCouponActivity page = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        waitForAnswers();
        assertEquals(0, adapter(page).getItems().size());
    }
}
