package com.a3733.cwbgamebox.ui.login;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.a3733.cwbgamebox.ui.mine.ForceBindEmailAndPasswordActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.util.ActionUtils;
import com.a3733.gamebox.util.AppUtils;
import com.a3733.gamebox.widget.dialog.UserPrivacyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in and registering on HwLoginActivity (a new device starts on registering), and its links. */
@RunWith(RobolectricTestRunner.class)
public class HwLoginActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Before
    public void signOut() {
        // Each test starts signed out, so the saved-account and mode checks start from no user.
        UserMagic.getInstance().setUser(null);
    }

    @After
    public void boxVariant() {
        // The variant is cleared after every test so that 2411 does not carry into the next one.
        System.clearProperty(AppUtils.VARIANT_PROPERTY);
    }

    private static HwLoginActivity open() throws Exception {
        HwLoginActivity screen = Robolectric.buildActivity(HwLoginActivity.class).setup().get();
        // The screen's startup requests are answered before any field is filled.
        waitForAnswers();
        return screen;
    }

    private static void tap(android.view.View view) {
        // Every click passes the guard first, since the tests click several buttons in quick
        // succession.
        passDoubleTapGuard();
        view.performClick();
    }

    private static HwLoginActivity signInForm(String account, String password) throws Exception {
        HwLoginActivity screen = open();
        ApiServerRule.fillSignInForm(screen, account, password);
        return screen;
    }

    @Test
    public void signingInSavesTheAccountForTheNextForm() throws Exception {
        HwLoginActivity screen = signInForm("test3733", "123456");
        screen.binding.cbSavePassword.setChecked(true);
        tap(screen.binding.btnLogin);
        waitFor(screen::isFinishing);
        assertEquals("test3733", UserMagic.getInstance().getUsername());

        // The next screen opens in mode 1 with the account and password filled, because
        // cbSavePassword was ticked.
        HwLoginActivity next = open();
        assertEquals(1, next.getMode());
        assertEquals("test3733", next.binding.etAccount.getText().toString());
        assertEquals("123456", next.binding.etPassword.getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        HwLoginActivity screen = signInForm("test3733", "wrong-one");
        tap(screen.binding.btnLogin);
        waitForAnswers();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(UserMagic.getInstance().isLoggedIn());
    }

    @Test
    public void aVariantAsksForThePrivacyTickFirst() throws Exception {
        // With this variant the privacy box starts unticked, and the sign-in waits for the
        // dialog's agree.
        System.setProperty(AppUtils.VARIANT_PROPERTY, AppUtils.VARIANT_2411);
        HwLoginActivity screen = signInForm("test3733", "123456");
        assertFalse(screen.binding.cbCheck.isChecked());
        tap(screen.binding.btnLogin);
        UserPrivacyDialog dialog = (UserPrivacyDialog) ShadowDialog.getLatestDialog();
        // Nothing signs in before agree is pressed.
        assertFalse(UserMagic.getInstance().isLoggedIn());
        passDoubleTapGuard();
        dialog.findViewById(R.id.btnAgree).performClick();
        waitFor(screen::isFinishing);
        assertTrue(screen.binding.cbCheck.isChecked());
        assertTrue(UserMagic.getInstance().isLoggedIn());
    }

    @Test
    public void registeringOffersEmailSuffixesAndSignsTheNewAccountInWithTheCodeSent() throws Exception {
        HwLoginActivity screen = open();
        // With no account saved, the screen opens in mode 2, registering.
        assertEquals(2, screen.getMode());
        screen.binding.etAccount.setText("newbie");
        // Typing a bare name shows the suffix popup. Picking an entry replaces the whole field.
        assertTrue(screen.getSuffixPopup().isShowing());
        assertEquals("newbie@qq.com", screen.getEmailSuffixAdapter().getItem(0));
        screen.getEmailSuffixAdapter().getOnItemClick().invoke("newbie@163.com");
        assertEquals("newbie@163.com", screen.binding.etAccount.getText().toString());
        tap(screen.binding.btnGetCode);
        waitForAnswers();
        // The sent code is stored under "|2|" followed by the address.
        String code = api.server().getStore().sentCode("|2|newbie@163.com");
        // A wrong code is 000000, or 111111 when 000000 happens to be the code sent.
        screen.binding.etCode.setText(code.equals("000000") ? "111111" : "000000");
        screen.binding.etPassword.setText("secret7");
        screen.binding.etPasswordAgain.setText("secret7");
        tap(screen.binding.btnLogin);
        waitForAnswers();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserMagic.getInstance().isLoggedIn());

        // The same form with the right code then registers and signs in.
        screen.binding.etCode.setText(code);
        tap(screen.binding.btnLogin);
        waitFor(screen::isFinishing);
        assertEquals("newbie@163.com", UserMagic.getInstance().getUsername());
        assertNotNull(api.server().getStore().findUser("username", "newbie@163.com"));

        // the account keeps its address: its forgot password goes to the e-mail reset
        UserMagic.getInstance().setUser(null);
        // The forgot-password start needs only an activity. The account is left empty, and the
        // check screen is filled after it opens.
        ActionUtils.startForgotPassword(Robolectric.buildActivity(Activity.class).setup().get(), "");
        Intent forgot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HwForgetPwdCheckAccountActivity check =
                Robolectric.buildActivity(HwForgetPwdCheckAccountActivity.class, forgot).setup().get();
        check.binding.etAccount.setText("newbie@163.com");
        tap(check.binding.btn);
        waitForAnswers();
        Intent reset = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForceBindEmailAndPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("newbie@163.com", reset.getStringExtra("email"));
    }

    @Test
    public void forgotPasswordOpensTheReset() throws Exception {
        HwLoginActivity screen = signInForm("", "");
        tap(screen.binding.btnForgotPassword);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HwForgetPwdCheckAccountActivity.class.getName(), next.getComponent().getClassName());
    }
}
