/*
 * Hosts a web page in a fragment. The factory builds the final URL from a base and optional query
 * parameters and stores it with the status-bar flag in the arguments, and readArguments restores
 * both. initView pads the title, attaches the BOX JavaScript bridge, configures the WebView
 * through WebViewUtils and loads the URL. A custom client passes page-finish and URL-loading
 * events to WebViewUtils. The fragment calls the page's onResume script on resume and destroys the
 * WebView on destroy.
 */
package com.a3733.gamebox.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

import com.a3733.gamebox.R;
import com.a3733.gamebox.etc.JsBridge;
import com.a3733.gamebox.util.WebViewUtils;

import java.util.Map;

public class MainServiceCenterFragment extends BaseFragment {

    public static final String URL_KEY = "url";

    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.swipeRefreshLayout)
    HMSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.webView)
    WebView webView;

    public boolean transStatusBar;
    public String url;

    /**
     * With params, key=value pairs are joined with & after a ?, then the last character is
     * removed. For example, base a with x=1 and y=2 gives a?x=1&y=2 in the map's iteration order,
     * and an empty map gives a? minus the ?, which is a. Values are not encoded, and a null value
     * is appended as the text null.
     */
    public static MainServiceCenterFragment newInstance(boolean transStatusBar, String url, Map<String, String> params) {
        MainServiceCenterFragment fragment = new MainServiceCenterFragment();
        if (params != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(url).append("?");
            for (String key : params.keySet()) {
                sb.append(key).append("=").append(params.get(key)).append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
            url = sb.toString();
        }

        Bundle args = new Bundle();
        args.putBoolean("trans_status_bar", transStatusBar);
        args.putString(URL_KEY, url);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview_new;
    }

    @Override
    public void readArguments() {
        // Assumes the arguments were set, as newInstance does. The flag defaults to false when
        // absent.
        Bundle args = getArguments();
        transStatusBar = args.getBoolean("trans_status_bar", false);
        url = args.getString(URL_KEY);
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        // Adds 12 dp on each side and the status bar height on top, so the title clears a
        // translucent status bar.
        if (transStatusBar) {
            int padding = DisplayUtils.dp2px(12.0F);
            int top = DisplayUtils.getStatusBarHeight(getResources());
            tvTitle.setPadding(padding, padding + top, padding, padding);
        }
        // The bridge is added before the first loadUrl, so the page's scripts can reach it under
        // the name BOX.
        addJsBridge(webView);
        WebViewUtils.initWebView(webView, mActivity, swipeRefreshLayout, progressBar, createWebViewClient());
        webView.loadUrl(url);
    }

    public final void addJsBridge(WebView webView) {
        webView.addJavascriptInterface(new JsBridge(mActivity), "BOX");
    }

    public WebViewUtils.MyWebViewClient createWebViewClient() {
        return new WebViewUtils.MyWebViewClient(swipeRefreshLayout) {

            // URL of the most recently finished page, used to catch navigation back to the same
            // address.
            public String mCurFinishUrl;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                mCurFinishUrl = url;

                // Passes both the fragment's starting URL and the finished URL to WebViewUtils.
                WebViewUtils.handlePageFinished(MainServiceCenterFragment.this.mActivity, MainServiceCenterFragment.this.url, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // WebViewUtils gets the first chance. A true result means it handled the URL, and
                // the WebView does not load it.
                if (WebViewUtils.handleUrlLoading(MainServiceCenterFragment.this.mActivity, view, url, MainServiceCenterFragment.this.url)) {
                    return true;
                }

                // A request for the page that last finished is reloaded explicitly in this view
                // and consumed. Any other URL returns false, so the WebView loads it itself.
                if (mCurFinishUrl != null && mCurFinishUrl.equals(url)) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

        };
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the null check covers a view that
        // was never bound.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            try {
                // Calls a global onResume function in the page. Any exception from loadUrl is
                // swallowed, so the fragment's resume still completes.
                webView.loadUrl("javascript:onResume()");
            } catch (Exception ignored) {
            }
        }
    }
}
