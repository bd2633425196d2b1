package com.a3733.cwbgamebox.utils;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.adapter.GamePaySelectAdapter;
import com.a3733.cwbgamebox.bean.BuyGameInfo;
import com.a3733.cwbgamebox.widget.dialog.ConfirmNewDialog;
import com.a3733.cwbgamebox.widget.dialog.GamePayQrcodeDialog;
import com.a3733.cwbgamebox.widget.dialog.GamePaySuccessDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.server.Store;
import com.a3733.gamebox.server.TradeApi;
import com.a3733.gamebox.testing.ApiServerRule;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Paying for a game: the order, the pay ways and the result, which only the stand-in's store decides. */
@RunWith(RobolectricTestRunner.class)
public class GamePayManagerTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static BeanGame game(String id) {
        // Gson's fromJson reads leniently, so single-quoted names parse; every field but id keeps
        // its default.
        return new Gson().fromJson("{'id':'" + id + "'}", BeanGame.class);
    }

    private static BuyGameInfo.PaywayList payway(String key) {
        // The key doubles as the shown name, so clicks can be checked by key alone.
        return new Gson().fromJson("{'key':'" + key + "','name':'" + key + "'}", BuyGameInfo.PaywayList.class);
    }

    private JsonObject lastOrder() {
        // The newest order is taken to be the table's last entry; this fails if no order was made.
        List<JsonObject> orders = api.server().getStore().table("tradeOrders");
        return orders.get(orders.size() - 1);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void qrCodeOrderStaysUnpaidUntilTheProviderSaysPaid() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GamePayManager.Companion.getInstance().createBuyGameOrder(activity, game("1002"), payway("wx_ewm"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GamePayQrcodeDialog);
        // Claiming payment opens a confirm dialog; confirming while the order is unpaid shows no
        // success and leaves status at 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPaid).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmNewDialog);
        assertEquals("是否支付成功", text(confirm, R.id.tvMsg));
        confirm.findViewById(R.id.btnRight).performClick();
        waitForAnswers();
        assertFalse(ShadowDialog.getLatestDialog() instanceof GamePaySuccessDialog);
        assertEquals(1, lastOrder().get("status").getAsInt());

        // A second order is marked paid in the store before the same two clicks, so the check now
        // finds it paid and the success dialog shows its order number.
        GamePayManager.Companion.getInstance().createBuyGameOrder(activity, game("1002"), payway("wx_ewm"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GamePayQrcodeDialog && ShadowDialog.getLatestDialog().isShowing());
        TradeApi.markPaid(api.server().getStore(), Store.text(lastOrder(), "order_id"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPaid).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GamePaySuccessDialog);
        assertEquals(Store.text(lastOrder(), "order_id"), text(ShadowDialog.getLatestDialog(), R.id.tvOrderNo));
    }

    @Test
    public void providerPageOpensOnTheStandIn() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GamePayManager.Companion.getInstance().createBuyGameOrder(activity, game("1002"), payway("zfb"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // This way opens a browser view of the server's pay page; the order stays at status 1
        // because nothing has paid it.
        assertTrue(page.getDataString().startsWith(api.server().getBaseUrl() + "pay/page"));
        assertEquals(1, lastOrder().get("status").getAsInt());
    }

    @Test
    public void platformCoinsPayOrAskForARecharge() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // For game 1001 the coins fall short, so a recharge is offered instead of a payment.
        GamePayManager.Companion.getInstance().createBuyGameOrder(activity, game("1001"), payway("ptb"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmNewDialog);
        assertEquals("您的平台币不足，请充值后进行购买~", text(ShadowDialog.getLatestDialog(), R.id.tvMsg));
        assertEquals("去充值", text(ShadowDialog.getLatestDialog(), R.id.btnRight));

        // Game 1002 can be paid with coins; confirming moves the order to status 2 and leaves the
        // user's ptb at "5".
        GamePayManager.Companion.getInstance().createBuyGameOrder(activity, game("1002"), payway("ptb"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmNewDialog
                && "是否支付成功".equals(text(ShadowDialog.getLatestDialog(), R.id.tvMsg)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GamePaySuccessDialog);
        assertEquals(2, lastOrder().get("status").getAsInt());
        assertEquals("5", Store.text(api.server().getStore().findUser("user_id", "10001"), "ptb"));
    }

    @Test
    public void payWayListSelectsTheTappedWay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GamePaySelectAdapter adapter = new GamePaySelectAdapter(activity);
        adapter.addItems(List.of(payway("zfb"), payway("wx")), true);
        String[] picked = new String[1];
        adapter.setOnItemClickListener(way -> {
            picked[0] = way.getKey();
            return kotlin.Unit.INSTANCE;
        });
        // The FrameLayout only serves as the parent for inflation; one holder is bound to position
        // 1 and clicked, so both the selection and the callback must point to "wx".
        HMBaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.performClick();
        assertEquals(1, adapter.getSelectPos());
        assertEquals("wx", picked[0]);
    }
}
