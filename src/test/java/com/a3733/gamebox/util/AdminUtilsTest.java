package com.a3733.gamebox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;
import com.a3733.gamebox.ui.etc.AppSettingsActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdminUtilsTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private boolean hasComment(String cid) {
        return api.server().getStore().records("comments").stream()
                .anyMatch(c -> cid.equals(c.get("comment_id").getAsString()));
    }

    @Test
    public void adminDeletesACommentAndAnAvatar() throws Exception {
        // The admin account; the other test signs in as a plain user and is refused.
        ApiServerRule.signIn("official3733", "abc12345");

        Activity host = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        List<Integer> ops = new ArrayList<>();
        // Both requests run before either answer is waited for, and the callbacks may come in
        // either order, so only membership is checked.
        AdminUtils.deleteComment("502", host, (result, op) -> ops.add(op));
        AdminUtils.deleteAvatar("10001", host, (result, op) -> ops.add(op));
        ApiServerRule.waitForAnswers();
        assertEquals(2, ops.size());
        assertTrue(ops.contains(AdminUtils.OP_DELETE_COMMENT) && ops.contains(AdminUtils.OP_DELETE_AVATAR));
        assertFalse(hasComment("502"));
        JsonObject user = api.server().getStore().findUser("user_id", "10001");
        // Deleting an avatar leaves the user's avatar as an empty string.
        assertEquals("", user.get("avatar").getAsString());
    }

    @Test
    public void nonAdminIsRefused() throws Exception {
        ApiServerRule.signIn();
        Activity host = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // The same dialog before and after means the admin dialog was never shown.
        Object before = ShadowAlertDialog.getLatestAlertDialog();
        AdminUtils.showCommentAdminDialog(host, new BeanComment(), null);
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        List<Integer> ops = new ArrayList<>();
        AdminUtils.deleteComment("502", host, (result, op) -> ops.add(op));
        ApiServerRule.waitForAnswers();
        // A refused delete never calls back and leaves the comment in place.
        assertTrue(ops.isEmpty());
        assertTrue(hasComment("502"));
    }
}
