package com.a3733.gamebox.ui.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.a3733.gamebox.api.ApiUrl;
import com.a3733.gamebox.etc.JsBridge;
import com.a3733.gamebox.magic.ConfigsMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.util.ActionUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void loadsThePrivacyPageOfTheServerAndBackCloses() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records the intent; the test launches the activity from it itself.
        WebViewActivity.start(settings, ApiUrl.App.getPrivacyUrl());
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The privacy address resolves to the server's base URL plus "h5/app/privacy".
        String pageUrl = api.server().getBaseUrl() + "h5/app/privacy";
        assertEquals(pageUrl, shadowOf(activity.webView).getLastLoadedUrl());
        // The shadow WebView does not fetch pages, so the page is read over HTTP to check it is
        // the privacy page.
        assertTrue(read(pageUrl).contains("<title>隐私政策</title>"));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRechargePageGetsTheBoxBridgeWithTheUsersToken() throws Exception {
        ApiServerRule.signIn();
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // The index data is requested and answered before startRecharge is called.
        ConfigsMagic.getInstance().requestIndexData(mine, false, false, null);
        ApiServerRule.waitForAnswers();
        ActionUtils.startRecharge(mine);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // The page gets the bridge under the name "BOX"; the cast fails if another type is
        // registered there.
        JsBridge bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("BOX");
        assertEquals(UserMagic.getInstance().getToken(), bridge.getToken());
        // Rules out both tokens matching only because both are empty.
        assertFalse(bridge.getToken().isEmpty());
    }

    private static String read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The content type is compared exactly, charset included, before the body is read as
        // UTF-8.
        assertEquals("text/html; charset=utf-8", connection.getContentType());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
