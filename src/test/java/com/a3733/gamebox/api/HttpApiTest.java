package com.a3733.gamebox.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.a3733.gamebox.testing.ApiServerRule;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private final List<String> answers = new ArrayList<>();

    private final RespJsonListener listener = new RespJsonListener() {
        @Override
        public void onOk(JsonObject jo) {
            answers.add("ok " + jo.get("code").getAsInt());
        }

        @Override
        public void onNg(int errCode, String errMsg) {
            answers.add("ng " + errCode);
        }

        @Override
        public void onEnd() {
            answers.add("end");
        }
    };

    @Test
    public void answersOkThenEndOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // onOk must come first with code 1, then onEnd. The listed order checks both, and also
        // that nothing arrived twice.
        HttpApi.getInstance().reportEvent(activity, "home_banner", listener);
        ApiServerRule.waitFor(() -> answers.contains("end"));

        assertEquals(List.of("ok 1", "end"), answers);
    }

    @Test
    public void anUnreachableServerAnswersNetworkError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the server stopped, the request cannot connect. The listener still gets onEnd after
        // onNg with CODE_NETWORK.
        api.server().stop();
        HttpApi.getInstance().reportEvent(activity, "home_banner", listener);
        ApiServerRule.waitFor(() -> answers.contains("end"));

        assertEquals(List.of("ng " + HttpApi.CODE_NETWORK, "end"), answers);
    }

    @Test
    public void anAnswerForAClosedScreenIsDropped() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        HttpApi.getInstance().reportEvent(controller.get(), "home_banner", listener);
        controller.get().finish();
        // The sleep gives the request time to be answered. waitFor(() -> true) then idles the main
        // looper once, so a posted answer would be handled before the assert.
        Thread.sleep(500);
        ApiServerRule.waitFor(() -> true);

        assertTrue(answers.isEmpty());
    }
}
