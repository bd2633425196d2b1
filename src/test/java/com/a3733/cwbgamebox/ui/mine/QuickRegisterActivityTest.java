package com.a3733.cwbgamebox.ui.mine;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.server.Store;
import com.a3733.gamebox.testing.ApiServerRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Quick registration: a made-up name from the server, a password of at least 8 and a security question. */
@RunWith(RobolectricTestRunner.class)
public class QuickRegisterActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void aGeneratedNameIsRegisteredWithAnEightCharacterPassword() throws Exception {
        // The user is signed out first, so the later isLoggedIn check reflects this registration
        // only.
        UserMagic.getInstance().setUser(null);
        QuickRegisterActivity screen = Robolectric.buildActivity(QuickRegisterActivity.class).setup().get();
        // The generated name comes from the server on start. Waiting lets it fill tvAccount before
        // it is read.
        waitForAnswers();
        String name = screen.binding.tvAccount.getText().toString();
        assertTrue(name.startsWith("hw"));

        // Seven characters is one short of the minimum of 8. It is refused on the spot, with the
        // error shown on the field.
        screen.binding.etPassword.setText("short7!");
        screen.binding.btnLogin.performClick();
        assertEquals(screen.getString(R.string.the_new_password_cannot_be_less_than_8_digits),
                screen.binding.etPassword.getError().toString());
        // Any request is drained first, so the "nobody logged in" check does not race a late
        // answer.
        waitForAnswers();
        assertFalse(UserMagic.getInstance().isLoggedIn());

        JBeanIndexExtra.QuestionBean question = new JBeanIndexExtra.QuestionBean();
        question.setId("1");
        question.setTitle("你的出生地是？");
        screen.binding.myItBoView.miv.setSelect(question);
        screen.binding.myItBoView.etMyitbo.setText("北京");
        screen.binding.etPassword.setText("longer88");
        // The second tap comes more than a second after the first, so a guard against quick
        // repeated taps does not drop it.
        Thread.sleep(1100);
        screen.binding.btnLogin.performClick();
        waitFor(screen::isFinishing);
        assertEquals(name, UserMagic.getInstance().getUsername());
        // Reads back what the server stored: the password as typed, and the id of the selected
        // question.
        JsonObject user = api.server().getStore().findUser("username", name);
        assertEquals("longer88", Store.text(user, "password"));
        assertEquals("1", Store.text(user, "question_id"));
    }
}
