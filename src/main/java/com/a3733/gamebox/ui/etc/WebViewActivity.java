package com.a3733.gamebox.ui.etc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.etc.JsBridge;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.util.WebViewUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * A web page on its own screen. The title bar shows the page's title (none when started with
 * startNoToolBar) and optionally a {@link WebMenu} button that opens another page. Back goes back in the page's history first.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * These extra keys are shared with the subclasses that open this screen.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TOOLBAR = "toolbar";
    public static final String EXTRA_ADD_JS = "add_js";
    public static final String EXTRA_WEB_MENU = "web_menu";


    public WebView webView;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;

    public String url;
    public boolean hasToolbar;
    public boolean addJs;
    public WebMenu webMenu;

    public static void start(Context context, String url) {
        start(context, url, null, false);
    }

    /** params: query parameters added to the page's address. */
    public static void start(Context context, String url, Map<String, String> params) {
        start(context, withParams(url, params));
    }

    /** addJs: the page gets the app's JavaScript bridge ({@link JsBridge}) as "BOX". */
    public static void start(Context context, String url, boolean addJs) {
        start(context, url, null, addJs);
    }

    /** webMenu: a button in the title bar opening another page. */
    public static void start(Context context, String url, WebMenu webMenu, boolean addJs) {
        // newIntent gives null for a null context or an empty url. Then nothing is started.
        Intent intent = newIntent(context, url, true);
        if (intent == null) {
            return;
        }
        intent.putExtra(EXTRA_ADD_JS, addJs);
        // A null webMenu means no button in the title bar.
        intent.putExtra(EXTRA_WEB_MENU, webMenu);
        ActivityUtils.startActivity(context, intent);
    }

    /** Opens the page for a result: activity is told requestCode when the page closes. */
    public static void startForResult(Activity activity, String url, int requestCode) {
        Intent intent = newIntent(activity, url, true);
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** The page fills the screen, without a title bar. */
    public static void startNoToolBar(Context context, String url) {
        Intent intent = newIntent(context, url, false);
        if (intent != null) {
            ActivityUtils.startActivity(context, intent);
        }
    }

    /** The page fills the screen; additional: query parameters added to its address. */
    public static void startNoToolBar(Context context, String url, Map<String, String> additional) {
        startNoToolBar(context, withParams(url, additional));
    }

    /** The feedback page, told what the feedback is about by the query parameters of params. */
    public static void startForFeedback(Context context, String url, Map<String, String> params) {
        start(context, url, params);
    }

    /** An order's payment page, started for a result: the screen answers RESULT_OK when it closes. */
    public static void startByOrder(Fragment fragment, String url, int requestCode) {
        // A detached fragment has no context, so nothing opens.
        Intent intent = newIntent(fragment.getContext(), url, true);
        if (intent != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    private static Intent newIntent(Context context, String url, boolean toolbar) {
        if (context == null) {
            return null;
        }
        // An empty url shows a toast instead of opening a blank screen.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(context, context.getString(R.string.web_load_failed));
            return null;
        }
        // The intent always targets this class. Subclasses build their own intents to open
        // themselves.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TOOLBAR, toolbar);
        return intent;
    }

    private static String withParams(String url, Map<String, String> params) {
        // With no url or no params the url is returned unchanged, even when it is null.
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value becomes an empty one, so {"id": null} adds "id=". Parameters the url
            // already has are kept, and new ones are appended after them.
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build().toString();
    }

    @Override
    public void initIntentData() {
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        // An intent without this extra gets a title bar.
        hasToolbar = intent.getBooleanExtra(EXTRA_TOOLBAR, true);
        addJs = intent.getBooleanExtra(EXTRA_ADD_JS, false);
        webMenu = (WebMenu) intent.getSerializableExtra(EXTRA_WEB_MENU);
        // RESULT_OK is set up front, so every way of closing the screen, back included, reports
        // OK.
        setResult(RESULT_OK);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public boolean isToolbarEnabled() {
        return hasToolbar;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Without a toolbar there is nothing to title.
        if (mToolbar == null) {
            return;
        }
        setTitleText(getString(R.string.web_browsing));
        if (webMenu != null) {
            mToolbar.tv_right_title.setText(webMenu.title);
            mToolbar.tv_right_title.setVisibility(View.VISIBLE);
            // The menu's page opens on a new screen with a title bar and no JavaScript bridge.
            mToolbar.tv_right_title.setOnClickListener(v -> start(mActivity, webMenu.url));
        }
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        WebViewUtils.initWebView(webView, mActivity, swipeRefreshLayout, progressBar, createWebViewClient());
        if (addJs) {
            // The bridge is added before loadUrl, so the page's script can reach BOX from its
            // first load.
            webView.addJavascriptInterface(new JsBridge(mActivity), "BOX");
        }
        webView.loadUrl(url);
    }

    public WebViewUtils.MyWebViewClient createWebViewClient() {
        return new WebViewUtils.MyWebViewClient(swipeRefreshLayout) {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // A page can finish loading after the screen has closed. Its title is then
                // ignored.
                if (isClosed) {
                    return;
                }
                // url is the address the screen was started with. pageUrl is the page that just
                // finished.
                WebViewUtils.handlePageFinished(mActivity, url, pageUrl);
                String title = view.getTitle();
                // On an error or a placeholder title, the title bar keeps the generic "web
                // browsing" text.
                if (!isError() && !isPlaceholderTitle(title)) {
                    setTitleText(title);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String loadingUrl) {
                return WebViewUtils.handleUrlLoading(mActivity, view, loadingUrl, url);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page's history first and closes the screen only when there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before the base teardown.
            webView.destroy();
        }
        super.onDestroy();
    }

    /** A button in the title bar that opens the page at url. */
    public static class WebMenu implements Serializable {

        public final String title;
        public final String url;

        public WebMenu(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }
}
