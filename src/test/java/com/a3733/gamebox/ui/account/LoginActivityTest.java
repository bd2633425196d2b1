package com.a3733.gamebox.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @After
    public void logout() {
        UserMagic.getInstance().logout();
    }

    private LoginActivity login(String username, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void signsInAndFinishesWithOk() throws Exception {
        LoginActivity activity = login("test3733", "123456");
        ApiServerRule.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(UserMagic.getInstance().isLoggedIn());
        assertEquals("test3733", UserMagic.getInstance().getUsername());
    }

    @Test
    public void wrongPasswordStaysAndShowsTheServersMessage() throws Exception {
        LoginActivity activity = login("test3733", "wrong");
        ApiServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertFalse(activity.isFinishing());
        assertFalse(UserMagic.getInstance().isLoggedIn());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
