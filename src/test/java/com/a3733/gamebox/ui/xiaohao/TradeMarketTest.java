package com.a3733.gamebox.ui.xiaohao;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.magic.RxBus;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.ApiUrl;
import com.a3733.gamebox.adapter.MyBargainAdapter;
import com.a3733.gamebox.bean.BeanMyBargain;
import com.a3733.gamebox.bean.pay.record.BeanPayRecord;
import com.a3733.cwbgamebox.event.MainTabCheckEvent;
import com.a3733.gamebox.server.TradeApi;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.order.adapter.MyPayRecordAdapter;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The trade market, my trades, my price offers and payment records, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeMarketTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Returns "" while the fragment has no view yet, so waitFor keeps polling instead of failing
     * on null.
     */
    private static String shown(Fragment list) {
        return list.getView() == null ? "" : String.join("|", MainActivityTest.shownTitles(list.getView()));
    }

    @Test
    public void marketListsAccountsOnSaleAndDealsAndRowOpensDetail() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainXiaoHaoFragment page = MainXiaoHaoFragment.newInstance(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Three tabs: the market first and the deals at index 2.
        assertEquals(3, page.getPagerAdapter().getCount());
        // Narrows the market to game 1001's accounts.
        page.buyXiaoHaoWithGame(new Gson().fromJson("{'id':'1001'}", com.a3733.gamebox.bean.BeanGame.class));
        waitFor(() -> shown(page.buyFragment).contains("剑侠风云VIP3号"));
        // The sold account is listed only under deals, and the 三国无双 account belongs to another
        // game.
        assertFalse(shown(page.buyFragment).contains("已售出的剑侠号") || shown(page.buyFragment).contains("三国无双VIP5小号"));

        // Selecting the tab lets the pager load the deals list before it is read.
        page.getTabLayout().getTabAt(2).select();
        Fragment deals = page.getPagerAdapter().getItem(2);
        waitFor(() -> shown(deals).contains("已售出的剑侠号"));

        BuyXiaoHaoNewFragment buy = page.buyFragment;
        // Row 0 is the account found above; tapping it starts the detail screen.
        buy.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(AccountSaleDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void sellButtonOpensTheSaleIndex() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainXiaoHaoNewFragment page = MainXiaoHaoNewFragment.newInstance(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Moves past the window in which a tap too soon after another is ignored, so the click
        // below is not dropped.
        passDoubleTapGuard();
        page.getView().findViewById(R.id.btnSaleAccount).performClick();
        assertEquals(AccountSaleIndexActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myTradesListOrdersByStateAfterSignIn() throws Exception {
        signIn();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyTradeActivity.class);
        ActivityController<MyTradeActivity> controller = Robolectric.buildActivity(MyTradeActivity.class, intent).setup();
        // Item 0 of the outer pager is the trades list, which has its own three tabs.
        MyTradeFragment orders = (MyTradeFragment) controller.get().getPagerAdapter().getItem(0);
        assertEquals(3, orders.getPagerAdapter().getCount());
        // Tab 0 lists trades in every state: both the sold account and the unpaid one.
        waitFor(() -> shown(orders.getPagerAdapter().getItem(0)).contains("已售出的剑侠号"));
        assertTrue(shown(orders.getPagerAdapter().getItem(0)).contains("剑侠风云VIP3号"));
        orders.getTabLayout().getTabAt(1).select();
        Fragment unpaid = orders.getPagerAdapter().getItem(1);
        // Tab 1 lists only unpaid trades, so the sold account must not appear.
        waitFor(() -> shown(unpaid).contains("剑侠风云VIP3号"));
        assertFalse(shown(unpaid).contains("已售出的剑侠号"));
        // Destroy the activity so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void payingAnOfferOpensTheStandInPayPageAndLeavesTheOrderUnpaid() throws Exception {
        signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // The adapter takes a fragment, so a view-less one is attached to the host first.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        MyBargainAdapter adapter = new MyBargainAdapter(host, fragment, 2);
        // Offer on trade 9103 with order X20001 at price 35.
        adapter.addItems(List.of(new Gson().fromJson("{'trade_id':'9103','xh_id':'7','order':{'order_id':'X20001'},"
                + "'list':[{'price':'35'}]}", BeanMyBargain.class)), true);
        // Binds one row by hand without a RecyclerView; view type 0 is the plain row.
        HMBaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.btnPay).performClick();
        // Pay goes through a request first; wait for its answer before looking for the started
        // page.
        waitForAnswers();
        Intent pay = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        // Only the prefix is checked, so more query parameters may follow the order id.
        assertTrue(pay.getStringExtra(WebViewActivity.EXTRA_URL).startsWith(api.server().getBaseUrl() + "pay/page?order_id=X20001"));
        // Opening the pay page does not pay, so the order keeps status 1.
        assertEquals(1, TradeApi.order(api.server().getStore(), "X20001").get("status").getAsInt());
    }

    @Test
    public void cancellingAPayRecordClosesTheOrder() throws Exception {
        signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyPayRecordAdapter adapter = new MyPayRecordAdapter(host);
        // An open order: closed is 0 before the cancel and 1 after it, both here and in the store.
        BeanPayRecord record = new Gson().fromJson("{'order_id':'X20001','status':1,'closed':0,'pay_amount':'40'}", BeanPayRecord.class);
        adapter.addItems(List.of(record), true);
        HMBaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.tvCancel).performClick();
        // Cancelling asks for confirmation first; btnCommit confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCommit).performClick();
        waitFor(() -> record.getClosed() == 1);
        assertEquals(1, TradeApi.order(api.server().getStore(), "X20001").get("closed").getAsInt());
    }

    @Test
    public void mineTabsTradeNoticeEntryOpensTheTradeExplainPage() throws Exception {
        ActivityController<MainActivity> controller = MainActivityTest.launch();
        MainActivity activity = controller.get();
        // Switch to the Mine tab through the same bus event the tab bar uses.
        RxBus.getDefault().post(new MainTabCheckEvent(MainActivity.TAB_MY));
        View content = activity.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("交易说明"));
        // Drain the activities started during launch, so the next started activity is the one from
        // the tap.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the launch's own pages
        }
        ArrayList<View> found = new ArrayList<>();
        content.findViewsWithText(found, "交易说明", View.FIND_VIEWS_WITH_TEXT);
        View entry = found.get(0);
        // The text view itself may carry no click listener; climb to the nearest ancestor that has
        // one. If none has one, the cast fails once the climb passes the root.
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        waitForAnswers();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiUrl.App.getTradeExplainUrl(), page.getStringExtra(WebViewActivity.EXTRA_URL));
        controller.pause().stop().destroy();
    }
}
