package com.a3733.gamebox.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.maintab.MainTabPageView;
import com.a3733.gamebox.ui.maintab.OnScrollListener;
import com.a3733.gamebox.util.WebViewUtils;

/**
 * A main tab that shows a web page (argument "url"). The page sits below the main header unless it is
 * full screen ("is_full"); the empty layout covers it while it loads and when it fails (a tap retries).
 */
public class MainWebViewFragment extends BaseFragment implements MainTabPageView {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_IS_FULL = "is_full";
    public static final String EXTRA_HEIGHT = "height";
    public static final String EXTRA_BG_COLOR = "bg_color";

    public WebView webView;
    public HMEmptyLayout emptyView;
    public HMSwipeRefreshLayout swipeRefreshLayout;

    public String url;
    public boolean isFull;
    /**
     * Top padding for a page that is not full screen, and the base of the header fade on a
     * full-screen one.
     */
    public int headerHeight;
    /**
     * Parsed by Color.parseColor. Empty or unparsable text gives 0.
     */
    public String bgColor;

    /**
     * Set by the host. While it is null, the header is never updated.
     */
    public OnScrollListener scrollListener;

    public static MainWebViewFragment newInstance(String url, boolean isFull, int headerHeight, String bgColor) {
        MainWebViewFragment fragment = new MainWebViewFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        args.putBoolean(EXTRA_IS_FULL, isFull);
        args.putInt(EXTRA_HEIGHT, headerHeight);
        args.putString(EXTRA_BG_COLOR, bgColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_webview;
    }

    @Override
    public void readArguments() {
        Bundle args = getArguments();
        // Without arguments, url stays null and loadPage shows the failure.
        if (args != null) {
            url = args.getString(EXTRA_URL);
            isFull = args.getBoolean(EXTRA_IS_FULL, false);
            headerHeight = args.getInt(EXTRA_HEIGHT, 0);
            bgColor = args.getString(EXTRA_BG_COLOR);
        }
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        webView = view.findViewById(R.id.webView);
        emptyView = view.findViewById(R.id.emptyView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        // Keeps the main header from covering the top of the page.
        if (!isFull) {
            view.setPadding(0, headerHeight, 0, 0);
        }
        // Pull-to-refresh stays off until onPageLoadFinished applies isRefreshEnabled.
        swipeRefreshLayout.setEnabled(false);
        emptyView.setOnRetryListener(this::loadPage);
        webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Only the tab on screen drives the shared header.
            if (isShown()) {
                setMainHeaderViewAlpha();
            }
        });
        // swipeRefreshLayout must be assigned first, because createWebViewClient passes it to the
        // client.
        WebViewUtils.initWebView(webView, mActivity, swipeRefreshLayout, null, createWebViewClient());
        loadPage();
    }

    public WebViewUtils.MyWebViewClient createWebViewClient() {
        return new WebViewUtils.MyWebViewClient(swipeRefreshLayout) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The callback can come after the fragment is closed.
                if (isClosed || emptyView == null) {
                    return;
                }
                if (isError()) {
                    emptyView.onNg(true, getString(R.string.web_load_failed));
                } else {
                    emptyView.onOk();
                    onPageLoadFinished();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The page's own url is passed, not this method's url parameter.
                return WebViewUtils.handleUrlLoading(mActivity, view, url, MainWebViewFragment.this.url);
            }
        };
    }

    /** Loads the page from its url, with the empty layout showing until it is done. */
    public void loadPage() {
        // A null or empty url shows the failure and loads nothing.
        if (TextUtils.isEmpty(url)) {
            emptyView.onNg(true, getString(R.string.web_load_failed));
            return;
        }
        emptyView.startLoading(true);
        webView.loadUrl(url);
    }

    /** Whether a pull reloads the page once it has loaded. */
    public boolean isRefreshEnabled() {
        // Subclasses return true to let a pull reload the page.
        return false;
    }

    /** The page has loaded without error. */
    public void onPageLoadFinished() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(isRefreshEnabled());
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onShownChanged(boolean isShown, boolean isFirstShown) {
        super.onShownChanged(isShown, isFirstShown);
        // Re-applied on each show, because another tab may have changed the header.
        if (isShown) {
            setMainHeaderViewAlpha();
        }
    }

    @Override
    public void backToTop() {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    /** A full-screen page turns the header opaque as it scrolls; any other page keeps it opaque. */
    @Override
    public void setMainHeaderViewAlpha() {
        if (scrollListener == null) {
            return;
        }
        // Example: with headerHeight 200, the header reaches full opacity after 40 px of scroll,
        // and 20 px gives 0.5. Requiring headerHeight > 0 avoids dividing by zero.
        float progress = 1.0f;
        if (isFull && headerHeight > 0 && webView != null) {
            progress = Math.min(webView.getScrollY() / (headerHeight * 0.2f), 1.0f);
        }
        scrollListener.onScrollChanged(progress, parseColor(bgColor));
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onDestroy() {
        // Destroyed here, not in onDestroyView, so it lives as long as the fragment.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns 0 for empty or unparsable text.
     */
    private static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
