package com.a3733.cwbgamebox.widget.dialog;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.server.PhoneApi;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.account.CountryCodeActivity;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;
import com.a3733.gamebox.util.ActionUtils;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding a mobile number from the dialog that ActionUtils.goBindPhone opens. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileDialogTest {

    /**
     * This number differs from the signed-in user's existing mobile, 13800000001, so a refused
     * bind is visible.
     */
    private static final String PHONE = "13900000009";

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private Activity activity;

    @After
    public void logout() {
        UserMagic.getInstance().logout();
    }

    /**
     * Signs in, opens the dialog through goBindPhone and idles until it shows. The cast fails if a
     * different dialog was the latest.
     */
    private BindMobileDialog open() throws Exception {
        signIn();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionUtils.goBindPhone(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return (BindMobileDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the code the server holds for this user, type "5", calling code "86" and PHONE. It
     * is null when none is pending.
     */
    private String sentCode() {
        return PhoneApi.sentSmsCode(api.server().getStore(), UserMagic.getInstance().getUserId(), "5", "86", PHONE);
    }

    private void sendCodeAndSubmit(BindMobileDialog dialog, boolean rightCode) throws Exception {
        dialog.binding.edtPhone.setText(PHONE);
        dialog.binding.btnGetCode.performClick();
        waitFor(() -> sentCode() != null);
        // A wrong code is chosen so it can never equal the sent one. If 000000 was sent, 111111 is
        // used; otherwise 000000.
        String code = rightCode ? sentCode() : ("000000".equals(sentCode()) ? "111111" : "000000");
        dialog.binding.edtCode.setText(code);
        // This does not wait, so each caller waits for its own outcome.
        dialog.binding.ensureTv.performClick();
    }

    @Test
    public void goBindPhoneShowsTheDialogToASignedInUser() throws Exception {
        BindMobileDialog dialog = open();
        assertTrue(dialog.isShowing());
        assertEquals("+86", dialog.binding.tvCountryCode.getText().toString());
    }

    @Test
    public void goBindPhoneSendsAGuestToSignIn() {
        // There is no signIn here, so goBindPhone starts login instead of showing the dialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionUtils.goBindPhone(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HwLoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof BindMobileDialog);
    }

    @Test
    public void theSentCodeBindsThePhone() throws Exception {
        BindMobileDialog dialog = open();
        sendCodeAndSubmit(dialog, true);
        waitFor(() -> !dialog.isShowing());
        // A successful bind uses up the sent code.
        assertNull(sentCode());

        AtomicReference<BeanUser> served = new AtomicReference<>();
        // User info is fetched fresh from the server, so the check is against the stored mobile
        // and not only the local copy.
        HttpApi.getInstance().getUserInfo(false, activity, new ResponseListener<JBeanUser>() {
            @Override
            public void onOk(JBeanUser bean) {
                served.set(bean.getData());
            }
        });
        waitFor(() -> served.get() != null);
        assertEquals(PHONE, served.get().getMobile());
        // The local user is updated too, possibly after the dialog closes.
        waitFor(() -> PHONE.equals(UserMagic.getInstance().getUser().getMobile()));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        BindMobileDialog dialog = open();
        sendCodeAndSubmit(dialog, false);
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertTrue(dialog.isShowing());
        // A refused code leaves the signed-in user's original mobile in place.
        assertEquals("13800000001", UserMagic.getInstance().getUser().getMobile());
    }

    @Test
    public void thePickedCountryGivesTheCallingCode() throws Exception {
        BindMobileDialog dialog = open();
        dialog.binding.llCountryArea.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountryCodeActivity.class.getName(), next.getComponent().getClassName());

        CountryCodeActivity screen = Robolectric.buildActivity(CountryCodeActivity.class, next).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The list is laid out by hand because the RecyclerView creates no view holders before a
        // layout pass. Without it, the lookup below returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Picking a country finishes the screen and hands its calling code back to the dialog.
        assertTrue(screen.isFinishing());
        assertEquals("+852", dialog.binding.tvCountryCode.getText().toString());
    }
}
