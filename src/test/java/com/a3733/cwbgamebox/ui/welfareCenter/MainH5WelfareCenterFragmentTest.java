package com.a3733.cwbgamebox.ui.welfareCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import cn.luhaoming.libraries.magic.RxBus;

import com.a3733.cwbgamebox.event.MainTabCheckEvent;
import com.a3733.gamebox.bean.BeanAction;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * The welfare center as an H5 page: a loading layout over the WebView, pull-to-refresh after a
 * load, retry after an error, and tab actions passed to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainH5WelfareCenterFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private HttpServer server;
    private String url;
    private ActivityController<FragmentActivity> controller;

    @Before
    public void startServer() throws Exception {
        // Port 0 binds any free port; the url is built from the bound port once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/welfare", exchange -> {
            byte[] body = "<html><head><title>福利中心</title></head><body>welfare</body></html>"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The length is the UTF-8 byte count, which differs from the character count because
            // the title has multi-byte characters.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/welfare";
    }

    @After
    public void stop() {
        // controller is set only when a test called host(); the activity is torn down before the
        // server stops.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop(0);
    }

    private MainH5WelfareCenterFragment host() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        MainH5WelfareCenterFragment fragment = MainH5WelfareCenterFragment.Companion.newInstance(url);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .commitNow();
        // Idles the main looper so work posted while the fragment was being created has run before
        // any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Fetches the page the WebView was asked to load and tells its client the page is done, as a WebView would. */
    private void finishLoading(MainH5WelfareCenterFragment fragment) throws Exception {
        WebView webView = fragment.webView;
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // Robolectric's WebView fetches nothing, so the page is fetched here to prove the server
        // answers for the loaded address.
        HttpURLConnection connection = (HttpURLConnection) new URL(loaded).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("welfare"));
        }
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The client callbacks are called in a WebView's order: started first, then finished.
        client.onPageStarted(webView, loaded, null);
        client.onPageFinished(webView, loaded);
    }

    @Test
    public void loadsItsUrlBehindTheLoadingLayout() {
        MainH5WelfareCenterFragment fragment = host();
        ShadowWebView web = shadowOf(fragment.webView);

        assertEquals(url, web.getLastLoadedUrl());
        assertTrue(fragment.webView.getSettings().getJavaScriptEnabled());
        // Until the page finishes, the loading layout shows and pull-to-refresh stays off.
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        assertFalse(fragment.swipeRefreshLayout.isEnabled());
        assertEquals("福利中心", fragment.getFragmentName());
    }

    @Test
    public void pageFinishedHidesTheLoadingAndEnablesPullToRefresh() throws Exception {
        MainH5WelfareCenterFragment fragment = host();
        finishLoading(fragment);

        assertEquals(View.GONE, fragment.emptyView.getVisibility());
        assertTrue(fragment.swipeRefreshLayout.isEnabled());
        assertFalse(fragment.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void afterLoadingATabActionIsHandedToThePage() throws Exception {
        MainH5WelfareCenterFragment fragment = host();
        finishLoading(fragment);

        // The tab action is passed on only after a finished load, as a javascript: call to the
        // page's onResume, and the first-load flag is cleared by then.
        RxBus.getDefault().post(new MainTabCheckEvent(3, new BeanAction(1)));

        assertFalse(fragment.isFirstLoad());
        assertEquals("javascript:onResume()", shadowOf(fragment.webView).getLastLoadedUrl());
    }

    @Test
    public void failedPageShowsTheErrorLayoutAndRetryLoadsAgain() {
        MainH5WelfareCenterFragment fragment = host();
        WebViewClient client = shadowOf(fragment.webView).getWebViewClient();

        client.onPageStarted(fragment.webView, url, null);
        // The error arrives between started and finished; the finished call must not hide the
        // error layout.
        client.onReceivedError(fragment.webView, WebViewClient.ERROR_CONNECT, "refused", url);
        client.onPageFinished(fragment.webView, url);
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        assertFalse(fragment.swipeRefreshLayout.isEnabled());

        // Another address is loaded first, so the next assertion proves the retry click loaded url
        // again rather than reading a leftover value.
        fragment.webView.loadUrl("about:blank");
        fragment.emptyView.performClick();
        assertEquals(url, shadowOf(fragment.webView).getLastLoadedUrl());
    }
}
