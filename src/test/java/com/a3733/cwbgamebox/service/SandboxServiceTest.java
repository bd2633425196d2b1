package com.a3733.cwbgamebox.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.a3733.gamebox.ISandboxAidl;
import com.a3733.gamebox.bean.vt.BoxData;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SandboxServiceTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * The binder from onBind is cast to the AIDL interface, so calls run in-process and in order.
     */
    private ISandboxAidl bind() {
        SandboxService service = Robolectric.buildService(SandboxService.class).create().get();
        return (ISandboxAidl) service.onBind(new Intent());
    }

    @Test
    public void sandboxedGameSendsFeedbackAndReadsTheHostConfig() throws Exception {
        // Signed in, so the feedback is stored with the user id and the host config carries the
        // token.
        ApiServerRule.signIn();
        ISandboxAidl sandbox = bind();
        sandbox.feedback("{\"type\":\"1\",\"content\":\"游戏闪退\",\"contactWay\":\"qq123\",\"appName\":\"剑侠风云\"}");
        ApiServerRule.waitForAnswers();
        assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast());
        // The server keeps exactly one feedback row, with the sent content.
        List<JsonObject> kept = api.server().getStore().table("sandboxFeedback");
        assertEquals(1, kept.size());
        assertEquals("游戏闪退", kept.get(0).get("content").getAsString());
        assertEquals(UserMagic.getInstance().getUserId(), kept.get(0).get("user_id").getAsString());

        BoxData config = sandbox.getHostConfig();
        assertEquals(UserMagic.getInstance().getToken(), config.token);
        // hostPkg is the host app's package name.
        assertEquals("com.a3733.gamebox", config.hostPkg);
    }

    @Test
    public void emptyFeedbackIsRefusedWithTheServersMessage() throws Exception {
        // Content of only a space is refused; the toast shows the server's message after the
        // "提交失败-" prefix.
        bind().feedback("{\"type\":\"1\",\"content\":\" \"}");
        ApiServerRule.waitForAnswers();
        assertEquals("提交失败-请填写反馈内容", ShadowToast.getTextOfLatestToast());
    }
}
