package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.a3733.gamebox.etc.JsBridge;

import java.util.LinkedHashMap;
import java.util.Map;

import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The service-centre page loads its address with the parameters and gives the page the BOX bridge. */
@RunWith(RobolectricTestRunner.class)
public class MainServiceCenterFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void loadsTheAddressWithTheBridge() {
        // The activity is created and started but not resumed, so the page's onResume call only
        // appears after controller.resume() below.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create().start();
        FragmentActivity activity = controller.get();
        // A LinkedHashMap keeps insertion order, which is why the query reads from=box&uid=7 and
        // not the other way round.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("from", "box");
        params.put("uid", "7");
        MainServiceCenterFragment page = MainServiceCenterFragment.newInstance(false, "http://127.0.0.1/service", params);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The main looper is idled so the page's posted load has run before the last loaded
        // address is checked.
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = page.webView;
        assertEquals("http://127.0.0.1/service?from=box&uid=7", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("BOX") instanceof JsBridge);

        // back on screen the page is told so
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Resuming makes the page call its onResume function, which replaces the last loaded
        // address.
        assertEquals("javascript:onResume()", shadowOf(webView).getLastLoadedUrl());
    }
}
