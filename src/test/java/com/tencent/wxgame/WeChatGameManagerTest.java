package com.tencent.wxgame;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.luhaoming.libraries.magic.RxBus;

import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.wxapi.WxEvent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatGameManagerTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @After
    public void logout() {
        UserMagic.getInstance().logout();
    }

    @Test
    public void bindsTheWeChatAuthCodeToTheSignedInAccount() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        // Sign-in is asynchronous, so this waits until UserMagic reports it.
        UserMagic.getInstance().login(null, "test3733", "123456", false, null);
        ApiServerRule.waitFor(() -> UserMagic.getInstance().isLoggedIn());

        // The manager is touched first so it is set up before the WxEvent is posted.
        WeChatGameManager.INSTANCE.isInit();
        RxBus.getDefault().post(new WxEvent("auth-code", 2));
        // The bind reply arrives asynchronously, so this waits for any toast before checking its
        // text.
        ApiServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }
}
