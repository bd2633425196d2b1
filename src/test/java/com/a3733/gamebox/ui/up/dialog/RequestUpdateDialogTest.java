package com.a3733.gamebox.ui.up.dialog;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.a3733.gamebox.R;
import com.a3733.gamebox.server.Store;
import com.a3733.gamebox.testing.ApiServerRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Asking for a game's update: the request is kept for the signed-in user and answered. */
@RunWith(RobolectricTestRunner.class)
public class RequestUpdateDialogTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Returns the first stored request matching both the user and the app, or null when none
     * matches.
     */
    private JsonObject keptRequest(String userId, String appId) {
        for (JsonObject request : api.server().getStore().records("update_requests")) {
            if (userId.equals(Store.text(request, "user_id")) && appId.equals(Store.text(request, "app_id"))) {
                return request;
            }
        }
        return null;
    }

    /**
     * The double-tap guard is passed first so the confirm click is not dropped as a repeat.
     */
    private RequestUpdateDialog submit(FragmentActivity activity, String appId, String content) {
        RequestUpdateDialog dialog = new RequestUpdateDialog(activity, appId);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.etContent)).setText(content);
        ApiServerRule.passDoubleTapGuard();
        dialog.findViewById(R.id.btnConfirm).performClick();
        return dialog;
    }

    @Test
    public void aRequestIsKeptAndAnswered() throws Exception {
        ApiServerRule.signIn();
        String userId = com.a3733.gamebox.magic.UserMagic.getInstance().getUser().getUserId();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Cleared so the toast read below is this test's own.
        ShadowToast.reset();

        RequestUpdateDialog dialog = submit(activity, "1002", "求更新到2.1版本");
        waitFor(() -> !dialog.isShowing());
        // The toast carries the game's title and the number of requesters, two here.
        assertEquals("已收到您对《三国无双GM版》的求更新，共2人在求", ShadowToast.getTextOfLatestToast());
        assertEquals("求更新到2.1版本", Store.text(keptRequest(userId, "1002"), "content"));
    }

    @Test
    public void emptyWordsAreNotSent() throws Exception {
        ApiServerRule.signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int before = api.server().getStore().records("update_requests").size();

        // Content that is only spaces counts as empty.
        RequestUpdateDialog dialog = submit(activity, "1001", "   ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The dialog stays open and the store gains no record.
        assertEquals(before, api.server().getStore().records("update_requests").size());
    }
}
