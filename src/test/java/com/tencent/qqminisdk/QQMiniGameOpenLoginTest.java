package com.tencent.qqminisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.a3733.gamebox.testing.ApiServerRule;
import com.tencent.qqminisdk.activity.QQMiniGameOpenLoginActivity;
import com.tencent.qqminisdk.dialog.QQMiniGameOpenLoginDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Authorizing a QQ mini game: pick QQ or WeChat, then the sign-in screen asks that app. */
@RunWith(RobolectricTestRunner.class)
public class QQMiniGameOpenLoginTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * The chosen platform goes in the "type" extra, just as the dialog's callback hands it over.
     */
    private static QQMiniGameOpenLoginActivity signIn(Activity from, String type) {
        Intent intent = new Intent(from, QQMiniGameOpenLoginActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(QQMiniGameOpenLoginActivity.class, intent).setup().get();
    }

    @Test
    public void qqAuthorizationThatIsCancelledSaysSo() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        QQMiniGameOpenLoginDialog dialog = new QQMiniGameOpenLoginDialog(game, name -> {
            picked.add(name);
            return null;
        });
        dialog.show();
        // Tapping the QQ icon hands "QQ" to the callback and closes the dialog.
        dialog.getBinding().ivQQ.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("QQ"), picked);
        assertFalse(dialog.isShowing());

        QQMiniGameOpenLoginActivity login = signIn(game, picked.get(0));
        // QQ authorization ends asynchronously, so this waits for the screen to finish before
        // reading the toast.
        ApiServerRule.waitFor(login::isFinishing);
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatAuthorizationNeedsWeChat() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // "Wechat" must match the type exactly. WeChat is not installed under Robolectric, so the
        // screen asks for it.
        QQMiniGameOpenLoginActivity login = signIn(game, "Wechat");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装微信APP", ShadowToast.getTextOfLatestToast());
    }
}
