package com.a3733.cwbgamebox.widget.dialog;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.server.AccountApi;
import com.a3733.gamebox.testing.ApiServerRule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bind-e-mail dialog: the code sent to the address binds it to the signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class BindEmailDialogTest {

    /**
     * The same address is used to look up the sent code in the server store.
     */
    private static final String EMAIL = "dialog@3733.example";

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * UserMagic is a single shared instance, so without logging out a session would carry into the
     * next test.
     */
    @After
    public void logout() {
        UserMagic.getInstance().logout();
    }

    @Test
    public void theSentCodeBindsTheEmail() throws Exception {
        signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        // The callback is a Kotlin function, so it returns Unit. Collecting results checks that it
        // is called exactly once, with true.
        BindEmailDialog dialog = new BindEmailDialog(activity, ok -> {
            results.add(ok);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
        String userId = UserMagic.getInstance().getUserId();
        dialog.binding.etEmail.setText(EMAIL);
        dialog.binding.btnGetCode.performClick();
        // The code is read from the server store using the same user, type and address the dialog
        // sent.
        waitFor(() -> AccountApi.sentEmailCode(api.server().getStore(), userId, "2", EMAIL) != null);
        dialog.binding.etCode.setText(AccountApi.sentEmailCode(api.server().getStore(), userId, "2", EMAIL));
        // The main looper is advanced 600 ms so delayed work queued by the text changes runs
        // before confirming.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        dialog.binding.ensureTv.performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of(true), results);
        assertEquals(EMAIL, UserMagic.getInstance().getEmail());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anEmptyCodeIsAskedFor() throws Exception {
        signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BindEmailDialog dialog = new BindEmailDialog(activity, ok -> kotlin.Unit.INSTANCE);
        dialog.show();
        dialog.binding.etEmail.setText(EMAIL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        dialog.binding.ensureTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty code puts an error on the code field, keeps the dialog open and binds nothing.
        assertNotNull(dialog.binding.etCode.getError());
        assertTrue(dialog.isShowing());
        assertFalse(EMAIL.equals(UserMagic.getInstance().getEmail()));
    }
}
