package com.a3733.cwbgamebox.ui.mine;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.server.AccountApi;
import com.a3733.gamebox.testing.ApiServerRule;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Binding an e-mail to the signed-in account with the code sent to it. */
@RunWith(RobolectricTestRunner.class)
public class BindEmailActivityTest {

    private static final String EMAIL = "player@3733.example";

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @After
    public void logout() {
        UserMagic.getInstance().logout();
    }

    /**
     * Signs in, asks for a code for EMAIL, and returns once the store holds that code.
     */
    private BindEmailActivity signedInScreen() throws Exception {
        signIn();
        BindEmailActivity screen = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
        screen.binding.etEmail.setText(EMAIL);
        screen.binding.btnGetCode.performClick();
        waitFor(() -> sentCode() != null);
        return screen;
    }

    private String sentCode() {
        // Looked up by the signed-in user's id, type "2" and the address. Null until the request
        // reaches the server.
        return AccountApi.sentEmailCode(api.server().getStore(), UserMagic.getInstance().getUserId(), "2", EMAIL);
    }

    private static void submit(BindEmailActivity screen, String code) {
        // The main looper runs two seconds ahead first, so tasks posted by the code request run
        // before the submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.binding.etCode.setText(code);
        screen.binding.btn.performClick();
    }

    @Test
    public void theSentCodeBindsTheEmail() throws Exception {
        BindEmailActivity screen = signedInScreen();
        submit(screen, sentCode());
        waitFor(() -> EMAIL.equals(UserMagic.getInstance().getEmail()));
        // One more second of looper time lets the screen finish after the bind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void aWrongCodeLeavesTheAccountAsItWas() throws Exception {
        BindEmailActivity screen = signedInScreen();
        // 000000, or 111111 when 000000 happens to be the code sent.
        String wrong = "000000".equals(sentCode()) ? "111111" : "000000";
        submit(screen, wrong);
        // A wrong code changes nothing that could be waited on. The test therefore lets a second
        // of wall time pass, then checks that nothing moved.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(screen.isFinishing());
        assertFalse(EMAIL.equals(UserMagic.getInstance().getEmail()));
    }
}
