package com.a3733.cwbgamebox.ui.login;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.a3733.cwbgamebox.ui.mine.ForceBindEmailAndPasswordActivity;
import com.a3733.cwbgamebox.ui.mine.QuickResetPasswordActivity;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.server.PhoneApi;
import com.a3733.gamebox.server.Store;
import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Finding the account whose password was forgotten, then resetting it through its bound e-mail or mobile. */
@RunWith(RobolectricTestRunner.class)
public class HwForgetPwdCheckAccountActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Before
    public void signOut() {
        // Each test starts signed out. This lets anUnknownAccountOpensNothing check that no
        // sign-in came of the check.
        UserMagic.getInstance().setUser(null);
    }

    /** HwForgetPwdCheckAccountActivity.start(context): the account typed, then the next step. */
    private Intent check(String account) throws Exception {
        // "action" true, as start(context) puts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HwForgetPwdCheckAccountActivity.class)
                .putExtra("action", true);
        HwForgetPwdCheckAccountActivity screen =
                Robolectric.buildActivity(HwForgetPwdCheckAccountActivity.class, intent).setup().get();
        screen.binding.etAccount.setText(account);
        // The button is enabled once an account is typed.
        assertTrue(screen.binding.btn.isEnabled());
        passDoubleTapGuard();
        screen.binding.btn.performClick();
        waitForAnswers();
        // Null when the check started nothing, as for an unknown account.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void anAccountWithAnEmailGoesToTheEmailReset() throws Exception {
        Intent next = check("official3733");
        assertEquals(ForceBindEmailAndPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("service@3733.example", next.getStringExtra("email"));
    }

    @Test
    public void anAccountWithOnlyAMobileIsResetBySms() throws Exception {
        Intent next = check("test3733");
        assertEquals(QuickResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("mobile"));

        QuickResetPasswordActivity reset = Robolectric.buildActivity(QuickResetPasswordActivity.class, next).setup().get();
        Store store = api.server().getStore();
        reset.binding.btnGetCode.performClick();
        // The code is read back from the store with the same keys the screen sends. It stays null
        // until the send arrives.
        waitFor(() -> PhoneApi.sentSmsCode(store, "", "4", "86", "13800000001") != null);
        reset.binding.etCode.setText(PhoneApi.sentSmsCode(store, "", "4", "86", "13800000001"));
        reset.binding.etPassword.setText("fresh2026");
        reset.binding.etPasswordAgain.setText("fresh2026");
        passDoubleTapGuard();
        reset.binding.btn.performClick();
        waitFor(reset::isFinishing);
        // The store now holds the new password for the account.
        assertEquals("fresh2026", Store.text(store.findUser("username", "test3733"), "password"));

        // the code is used up: the same code again is refused
        String used = reset.binding.etCode.getText().toString();
        // A second screen from the same intent tries the code already consumed.
        QuickResetPasswordActivity again = Robolectric.buildActivity(QuickResetPasswordActivity.class, next).setup().get();
        again.binding.etCode.setText(used);
        again.binding.etPassword.setText("other2026");
        again.binding.etPasswordAgain.setText("other2026");
        passDoubleTapGuard();
        again.binding.btn.performClick();
        waitForAnswers();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // The refused attempt leaves the first reset's password in place.
        assertEquals("fresh2026", Store.text(store.findUser("username", "test3733"), "password"));
    }

    @Test
    public void anUnknownAccountOpensNothing() throws Exception {
        Intent next = check("nobody-here");
        assertNull(next);
        assertFalse(UserMagic.getInstance().isLoggedIn());
    }
}
