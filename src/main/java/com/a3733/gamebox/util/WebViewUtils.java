package com.a3733.gamebox.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.luhaoming.libraries.util.ActivityUtils;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the app's web pages: settings, progress bar, pull to refresh, and links that leave the page
 * for another app.
 */
public class WebViewUtils {

    /** WeChat's H5 payment page, which only opens for the merchant page named in the Referer header. */
    private static final String WECHAT_PAY_URL = "https://wx.tenpay.com";

    /**
     * Turns on JavaScript and DOM storage, hands the page's loading to client (a plain
     * {@link MyWebViewClient} when null), shows the load progress in progressBar, reloads on a pull of
     * swipeRefreshLayout and opens downloads in the app that handles them. progressBar and
     * swipeRefreshLayout may be null.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(WebView webView, Activity activity, SwipeRefreshLayout swipeRefreshLayout,
                                   ProgressBar progressBar, WebViewClient client) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Overview mode zooms out so the page's width fits the view.
        settings.setLoadWithOverviewMode(true);
        // A secure page may still load some insecure content, such as images, under WebView's
        // compatibility rules.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // A caller's own client replaces MyWebViewClient, so it takes over stopping the refresh
        // spinner.
        webView.setWebViewClient(client != null ? client : new MyWebViewClient(swipeRefreshLayout));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar == null) {
                    return;
                }
                // The bar is hidden at 100 and shown again when the next load reports progress.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        // The WebView does not download anything itself; the download's address is handed to
        // another app.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                ActivityUtils.openUrl(activity, url));
        bindSwipeRefresh(webView, swipeRefreshLayout);
    }

    /** A pull of swipeRefreshLayout reloads the page; the pull only starts while the page is at its top. */
    public static void bindSwipeRefresh(WebView webView, SwipeRefreshLayout swipeRefreshLayout) {
        if (webView == null || swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setOnRefreshListener(webView::reload);
        // Returning true means the page can still scroll up, so the pull scrolls the page instead.
        // Both checks are needed for pages that scroll inside the view.
        swipeRefreshLayout.setOnChildScrollUpCallback((parent, child) ->
                webView.getScrollY() > 0 || webView.canScrollVertically(-1));
    }

    /**
     * Handles a link the page opens: one to another app (weixin://, alipays://, mqqapi://, intent://, …)
     * is handed to that app; WeChat's payment page is loaded with pageUrl (the page's own address) as
     * its Referer. Returns false for a plain web link, which the page loads itself.
     */
    public static boolean handleUrlLoading(Activity activity, WebView view, String url, String pageUrl) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // An address with no scheme gets a null scheme here. It matches none of the checks and
        // goes to openUrl below.
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            // WeChat's payment page is loaded here with the Referer, and true stops the WebView
            // loading it again. Without pageUrl it loads as a plain link, with no Referer.
            if (url.startsWith(WECHAT_PAY_URL) && !TextUtils.isEmpty(pageUrl)) {
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", pageUrl);
                view.loadUrl(url, headers);
                return true;
            }
            return false;
        }
        if ("intent".equalsIgnoreCase(scheme)) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Adding BROWSABLE and clearing the component and selector means the link can only
                // reach activities that accept browsable links, never a component it names itself.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                ActivityUtils.startActivity(activity, intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            // A malformed intent address opens nothing but still returns true, so the WebView does
            // not try to load it.
            return true;
        }
        ActivityUtils.openUrl(activity, url);
        // Any other scheme returns true, so the WebView never tries to load it itself.
        return true;
    }

    /** A page has finished loading: its cookies (the user's sign-in on the page) are saved. */
    public static void handlePageFinished(Activity activity, String pageUrl, String url) {
        // Flushing writes the cookies to storage, so they outlast the process.
        CookieManager.getInstance().flush();
    }

    /**
     * Stops the pull-to-refresh spinner when a page finishes, and tells whether the page failed to load
     * ({@link #isError()}).
     */
    public static class MyWebViewClient extends WebViewClient {

        protected final SwipeRefreshLayout swipeRefreshLayout;

        private boolean error;

        private String finishedUrl;

        public MyWebViewClient(SwipeRefreshLayout swipeRefreshLayout) {
            this.swipeRefreshLayout = swipeRefreshLayout;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Clearing the flag at each start makes isError refer to the latest page only.
            error = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The finished address is kept for isPlaceholderTitle.
            finishedUrl = url;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This overload is reached only for errors of the page's main resource, so a failed
            // image does not mark the page failed.
            super.onReceivedError(view, errorCode, description, failingUrl);
            error = true;
        }

        /** Whether the page last started failed to load. */
        public boolean isError() {
            return error;
        }

        /** Whether title is no real title: empty, or the page's address standing in for one. */
        public boolean isPlaceholderTitle(String title) {
            if (TextUtils.isEmpty(title)) {
                return true;
            }
            // A title that is part of the last finished address counts as a placeholder, as when a
            // page has no title of its own. Before any page finishes, only the prefixes apply.
            return title.startsWith("http://") || title.startsWith("https://") || title.startsWith("about:")
                    || (finishedUrl != null && finishedUrl.contains(title));
        }
    }
}
