package com.a3733.cwbgamebox.ui.mine;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.server.AccountApi;
import com.a3733.gamebox.server.Store;
import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Binding an e-mail (forced) and resetting a forgotten password with the code sent to the bound e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ForceBindEmailAndPasswordActivityTest {

    private static final String EMAIL = "forced@3733.example";

    /** The seeded account official3733's bound address. */
    private static final String BOUND = "service@3733.example";

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @After
    public void logout() {
        UserMagic.getInstance().logout();
    }

    /**
     * Null until the screen's request has reached the server.
     */
    private String sentCode(String userId, String type, String email) {
        return AccountApi.sentEmailCode(api.server().getStore(), userId, type, email);
    }

    @Test
    public void theForcedBindingBindsTheEmail() throws Exception {
        signIn();
        // ForceBindEmailAndPasswordActivity.start(context, true)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForceBindEmailAndPasswordActivity.class)
                .putExtra("action", true)
                .putExtra("boolean", true);
        // "action" and "boolean" are both true, as start(context, true) puts them.
        ForceBindEmailAndPasswordActivity screen =
                Robolectric.buildActivity(ForceBindEmailAndPasswordActivity.class, intent).setup().get();
        // the account has a password: only the e-mail and its code are asked for
        assertEquals(View.GONE, screen.binding.etPassword.getVisibility());
        // Read after signIn, since the codes are stored per user.
        String userId = UserMagic.getInstance().getUserId();
        screen.binding.etEmail.setText(EMAIL);
        screen.binding.btnGetCode.performClick();
        // Binding codes use type "2" and the reset below uses "1". A lookup with the other type
        // stays null.
        waitFor(() -> sentCode(userId, "2", EMAIL) != null);
        screen.binding.etCode.setText(sentCode(userId, "2", EMAIL));
        assertTrue(screen.binding.btn.isEnabled());
        passDoubleTapGuard();
        screen.binding.btn.performClick();
        waitFor(() -> EMAIL.equals(UserMagic.getInstance().getEmail()));
        assertTrue(screen.isFinishing());
        assertTrue(UserMagic.getInstance().isLoggedIn());
    }

    @Test
    public void theCodeSentToTheBoundEmailResetsThePassword() throws Exception {
        // The reset runs signed out, so the user id comes from the account bound to BOUND, not
        // from UserMagic.
        UserMagic.getInstance().setUser(null);
        // HwForgetPwdCheckAccountActivity -> ForceBindEmailAndPasswordActivity.startWithEmail(context, email)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForceBindEmailAndPasswordActivity.class)
                .putExtra("email", BOUND);
        ForceBindEmailAndPasswordActivity screen =
                Robolectric.buildActivity(ForceBindEmailAndPasswordActivity.class, intent).setup().get();
        // The address passed in cannot be edited.
        assertFalse(screen.binding.etEmail.isEnabled());
        Store store = api.server().getStore();
        String userId = Store.text(store.findUser("email", BOUND), "user_id");
        screen.binding.btnGetCode.performClick();
        waitFor(() -> sentCode(userId, "1", BOUND) != null);
        screen.binding.etCode.setText(sentCode(userId, "1", BOUND));
        screen.binding.etPassword.setText("newpass99");
        screen.binding.etPasswordAgain.setText("newpass99");
        passDoubleTapGuard();
        screen.binding.btn.performClick();
        waitFor(screen::isFinishing);
        assertEquals("newpass99", Store.text(store.findUser("email", BOUND), "password"));
    }

    @Test
    public void differentPasswordsSendNothing() throws Exception {
        UserMagic.getInstance().setUser(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForceBindEmailAndPasswordActivity.class)
                .putExtra("email", BOUND);
        ForceBindEmailAndPasswordActivity screen =
                Robolectric.buildActivity(ForceBindEmailAndPasswordActivity.class, intent).setup().get();
        // Any code will do here: the mismatch stops the submit before a request goes out.
        screen.binding.etCode.setText("123456");
        screen.binding.etPassword.setText("newpass99");
        screen.binding.etPasswordAgain.setText("newpass98");
        passDoubleTapGuard();
        screen.binding.btn.performClick();
        waitForAnswers();
        // The mismatch is marked on the second password field.
        assertNotNull(screen.binding.etPasswordAgain.getError());
        assertFalse(screen.isFinishing());
        // The seeded password of the BOUND account is unchanged.
        assertEquals("abc12345", Store.text(api.server().getStore().findUser("email", BOUND), "password"));
    }
}
