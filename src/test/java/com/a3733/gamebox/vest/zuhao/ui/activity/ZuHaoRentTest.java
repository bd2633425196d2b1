package com.a3733.gamebox.vest.zuhao.ui.activity;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.a3733.cwbgamebox.widget.dialog.ConfirmNewDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean;
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhPayResultEvent;
import com.a3733.gamebox.vest.zuhao.ui.mine.ZhHaoIdentityVerificationActivity;

import cn.luhaoming.libraries.magic.RxBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A rental account's detail, renting and paying for it, and the real-name verification it needs. */
@RunWith(RobolectricTestRunner.class)
public class ZuHaoRentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Sign-in lives in the UserMagic singleton. Logging out after each test keeps the next one
     * from starting signed in.
     */
    @After
    public void signOut() {
        UserMagic.getInstance().logout();
    }

    /**
     * Calls the server directly with the current token. params are name/value pairs; an odd count
     * throws at the last name.
     */
    private String post(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("token", UserMagic.getInstance().getToken());
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(api.server().getBaseUrl() + path).post(form.build()).build();
        // try-with-resources closes the response after its body has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void detailShowsTheAccountAndCollectsIt() throws Exception {
        signIn();
        Intent intent = new Intent().putExtra("id", "z01");
        ActivityController<ZuHaoDetailActivity> controller = Robolectric.buildActivity(ZuHaoDetailActivity.class, intent).setup();
        ZuHaoDetailActivity detail = controller.get();
        waitFor(() -> detail.binding.mDetailLoadLayout.getVisibility() == View.GONE);
        assertEquals("满级VIP10账号，全套橙装", detail.binding.tvDesc.getText().toString());
        assertEquals("￥3.00", detail.binding.tvPrice.getText().toString());
        assertEquals("1小时3.00元｜1天15.00元｜7天21.00元｜1个月33.00元", detail.binding.tvCombo.getText().toString());

        detail.binding.tvCollect.performClick();
        waitForAnswers();
        // Reads the flag back from the server, which proves the collect request was sent.
        assertTrue(post("getZhDetail", "id", "z01").contains("\"isCollected\":true"));
        // Tearing the activity down keeps its pending work out of the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void detailOfAGoneAccountShowsTheErrorPage() throws Exception {
        Intent intent = new Intent().putExtra("id", "z99");
        ActivityController<ZuHaoDetailActivity> controller = Robolectric.buildActivity(ZuHaoDetailActivity.class, intent).setup();
        ZuHaoDetailActivity detail = controller.get();
        // For an unknown id the error pane inside the load layout shows, not just the layout.
        waitFor(() -> detail.binding.mDetailLoadLayout.getBinding().llError.getVisibility() == View.VISIBLE);
        assertEquals("抱歉，该游戏已下架", detail.binding.mDetailLoadLayout.getBinding().tvError.getText().toString());
        controller.pause().stop().destroy();
    }

    private static ZhItemBean account(String price) {
        ZhItemBean item = new ZhItemBean();
        item.setId("z01");
        item.setTitle("剑侠风云");
        item.setServer("双线1区");
        item.setPrice(price);
        return item;
    }

    /**
     * The account goes in as the "item" extra. Its price is a string, so each test sets the exact
     * text.
     */
    private static ActivityController<ZhConfirmOrderActivity> confirm(ZhItemBean item) {
        Intent intent = new Intent().putExtra("item", item);
        return Robolectric.buildActivity(ZhConfirmOrderActivity.class, intent).setup();
    }

    /** The pay button takes one tap a second (of real time). */
    private static void tapToPay(ZhConfirmOrderActivity page) throws InterruptedException {
        // The guard measures wall-clock time, so this is a real sleep. 1100 ms leaves 100 ms over
        // the one-second window.
        Thread.sleep(1100);
        page.binding.tvToPay.performClick();
    }

    @Test
    public void confirmOrderTotalsDurationAndQuantityAndAsksForSignInAndVerification() throws Exception {
        ActivityController<ZhConfirmOrderActivity> controller = confirm(account("3.00"));
        ZhConfirmOrderActivity page = controller.get();
        // Runs posted setup so the total exists before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥3.00", page.binding.tvRealPay.getText().toString());
        // Quantity 2 at the first duration: 2 × 3.00 = 6.00.
        page.binding.numLayout.findViewById(R.id.btnAdd).performClick();
        assertEquals("￥6.00", page.binding.tvRealPay.getText().toString());
        ((ViewGroup) page.binding.priceRecyclerView).getChildAt(1).performClick();
        assertEquals("￥15.00", page.binding.tvRealPay.getText().toString());
        page.binding.numLayout.findViewById(R.id.btnAdd).performClick();
        // At this duration a further add is refused with the out-of-stock toast.
        assertEquals("暂无库存", ShadowToast.getTextOfLatestToast());

        // A guest who taps pay is sent to sign-in instead of getting an order.
        tapToPay(page);
        assertEquals(HwLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        signIn();
        tapToPay(page);
        waitForAnswers();
        // Signed in but unverified, a dialog appears, and its OK opens the verification page.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(ZhHaoIdentityVerificationActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void payingOpensTheProviderPageAndOnlyAPaidOrderCounts() throws Exception {
        signIn();
        // Verifies the user on the server first, so paying goes straight to the payment page.
        post("submitCertification", "name", "张三", "id_card", "11010119900307123X");
        List<Object> events = new ArrayList<>();
        // Collects pay-result events; the unpaid order must add none.
        Disposable sub = RxBus.getDefault().toObservable(RxBusZhPayResultEvent.class).subscribe(events::add);
        ActivityController<ZhConfirmOrderActivity> controller = confirm(account("3.00"));
        ZhConfirmOrderActivity page = controller.get();

        tapToPay(page);
        waitForAnswers();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String orderId = Uri.parse(web.getStringExtra(WebViewActivity.EXTRA_URL)).getQueryParameter("order_id");
        // Leaving and returning to the page is what brings up the payment-check dialog.
        controller.pause().resume();
        ConfirmNewDialog asked = (ConfirmNewDialog) ShadowDialog.getLatestDialog();
        // While the order is unpaid, the left button yields neither an event nor the success
        // toast.
        asked.binding.btnLeft.performClick();
        waitForAnswers();
        assertTrue(events.isEmpty());
        assertFalse("支付成功".equals(ShadowToast.getTextOfLatestToast()));

        tapToPay(page);
        waitForAnswers();
        orderId = Uri.parse(shadowOf(page).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL)).getQueryParameter("order_id");
        // Marks the new order paid on the server before returning, so the check that follows finds
        // it paid.
        post("zhPayNotify", "order_id", orderId);
        controller.pause().resume();
        ((ConfirmNewDialog) ShadowDialog.getLatestDialog()).binding.btnRight.performClick();
        waitForAnswers();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Exactly one event, since the first, unpaid order added none.
        assertEquals(1, events.size());
        // Ends the subscription so it does not outlive the test.
        RxBus.unsubscribe(sub);
        controller.pause().stop().destroy();
    }

    @Test
    public void aPaymentOverTheProviderLimitHasNoPage() throws Exception {
        signIn();
        post("submitCertification", "name", "张三", "id_card", "11010119900307123X");
        // 6000 is over the provider limit, so no pay link is made and no page opens.
        ActivityController<ZhConfirmOrderActivity> controller = confirm(account("6000"));
        ZhConfirmOrderActivity page = controller.get();
        tapToPay(page);
        waitForAnswers();
        assertEquals("支付链接或者数据不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void verificationNeedsNameAndIdCardThenShowsVerified() throws Exception {
        signIn();
        ActivityController<ZhHaoIdentityVerificationActivity> controller =
                Robolectric.buildActivity(ZhHaoIdentityVerificationActivity.class).setup();
        ZhHaoIdentityVerificationActivity page = controller.get();
        waitForAnswers();
        // Name is checked before the id card, and each missing field has its own toast.
        page.binding.ok.performClick();
        assertEquals("请填写真实姓名~", ShadowToast.getTextOfLatestToast());
        page.binding.name.setText("张三");
        page.binding.ok.performClick();
        assertEquals("请填写身份证号码~", ShadowToast.getTextOfLatestToast());
        page.binding.idNumber.setText("11010119900307123X");
        page.binding.ok.performClick();
        waitForAnswers();
        assertEquals("实名认证已提交~", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();

        // A fresh screen reads the submitted state from the server: the button says verified and
        // the name can no longer be edited.
        ZhHaoIdentityVerificationActivity again = Robolectric.buildActivity(ZhHaoIdentityVerificationActivity.class).setup().get();
        waitForAnswers();
        assertEquals("已实名", again.binding.ok.getText().toString());
        assertEquals("张三", again.binding.name.getText().toString());
        assertFalse(again.binding.name.isEnabled());
    }
}
