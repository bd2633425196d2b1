/*
 * Hosts a full-screen web page in a WebView. start packs the URL and a JavaScript-bridge flag into
 * the intent, and initData reads them back. onCreate configures the WebView with the client from
 * getWebViewClient, then onPostCreate optionally attaches the bridge before loading the URL. The
 * client records the page title in pageTitle, which the share action reads along with url. Back
 * presses walk the WebView history first and ask for exit confirmation only once no history
 * remains, while the IWebImpl methods recolor and pad the root view to imitate a status bar area.
 */
package com.a3733.gamebox.ui.etc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.AlertDialogUtils;
import cn.luhaoming.libraries.util.ApkUtils;
import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.FastClickUtils;
import cn.luhaoming.libraries.util.MixUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.etc.IWebImpl;
import com.a3733.gamebox.etc.JsBridge;
import com.a3733.gamebox.magic.AppVersionMagic;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.util.MobUtils;
import com.a3733.gamebox.util.WebViewUtils;
import com.a3733.gamebox.util.share.ShareInfo;

@Deprecated
public class H5WebViewActivity extends BaseActivity implements IWebImpl {

    /**
     * Intent extra keys shared by start and initData; changing one without the other breaks the
     * handoff.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_ADD_JS = "add_js";
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Read from the intent in initData and reused by the menu actions, so it stays the starting
     * URL even after in-page navigation; the client's url parameter shadows it.
     */
    public String url;
    /**
     * Set in onPageFinished and null until the first page finishes, so a share before then passes
     * a null title.
     */
    public String pageTitle;
    public AppVersionMagic appVersionMagic;
    public int appVersionCode;
    /**
     * When true, onPostCreate registers jsBridge under the name BOX before the first load.
     */
    public boolean addJs;
    /**
     * Created only by initJsBridge and released in onDestroy.
     */
    public JsBridge jsBridge;

    /**
     * Only the top padding changes; the other three sides are read back and kept as they are.
     */
    private void setRootViewTopPadding(int paddingTopPx) {
        rootView.setPadding(rootView.getPaddingLeft(),
                paddingTopPx,
                rootView.getPaddingRight(),
                rootView.getPaddingBottom());
    }

    /**
     * Defaults to attaching the JavaScript bridge.
     */
    public static void start(Context context, String url) {
        start(context, url, true);
    }

    public static void start(Context context, String url, boolean addJs) {
        // A null or empty URL shows a toast and starts nothing.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(context, "url cannot be empty");
            return;
        }
        Intent intent = new Intent(context, H5WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_ADD_JS, addJs);
        ActivityUtils.startActivity(context, intent);
    }

    @Override
    public void changeStatusBarColor(String hexColor) {
        // Color.parseColor throws IllegalArgumentException on a malformed value such as "#12"; the
        // catch leaves the background unchanged in that case.
        try {
            if (rootView != null && !TextUtils.isEmpty(hexColor))
                rootView.setBackgroundColor(Color.parseColor(hexColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5_webview;
    }

    /**
     * Builds a new client on each call, and onCreate hands it to WebViewUtils.initWebView.
     */
    public WebViewUtils.MyWebViewClient getWebViewClient() {
        return new WebViewUtils.MyWebViewClient(swipeRefreshLayout) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // When the title is judged a placeholder, the localized web_browsing string
                // replaces it so shared text stays readable.
                if (isPlaceholderTitle(title)) {
                    title = getString(R.string.web_browsing);
                }
                pageTitle = title;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // WeChat and QQ links are handed over to the external app
                if (url.startsWith("weixin") || url.startsWith("mqq")) {
                    ActivityUtils.openUrl(mActivity, url);
                } else {
                    view.loadUrl(url);
                }
                // Returning true stops the WebView from handling the URL itself, so ordinary links
                // are loaded through view.loadUrl above and stay in this WebView.
                return true;
            }
        };
    }

    @Override
    public void initData() {
        Intent data = getIntent();
        if (data != null) {
            url = data.getStringExtra(EXTRA_URL);
            addJs = data.getBooleanExtra(EXTRA_ADD_JS, false);
        }
        appVersionCode = ApkUtils.getVersionCode(mActivity);
        appVersionMagic = new AppVersionMagic(mActivity);
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        if (toolbar == null) return;
        // An empty title keeps the toolbar blank.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            // The close icon calls super.onBackPressed, so it exits at once and skips both the
            // history walk and the confirm dialog in this class's onBackPressed.
            toolbar.setNavigationOnClickListener(v -> super.onBackPressed());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1001 reloads the page; canceled results and
        // other codes are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1001) {
            webView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press steps one page back through the WebView history; the exit dialog appears
        // only at the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            AlertDialogUtils.showConfirmDialog(mActivity, getString(R.string.are_you_sure_you_want_to_exit_the_game),
                    (dialog, which) -> finish());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the system status bar, which is why setStatusBarVisibility pads
        // rootView instead.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Configures the WebView with the refresh layout, progress bar and custom client; this
        // must happen before the load in onPostCreate.
        WebViewUtils.initWebView(webView, mActivity, swipeRefreshLayout, progressBar, getWebViewClient());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_webview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // jsBridge is null when addJs was false.
        if (jsBridge != null) {
            jsBridge.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Rapid repeat taps are consumed and ignored.
        if (FastClickUtils.isFastClick()) return true;

        switch (item.getItemId()) {
            case R.id.action_refresh:
                webView.reload();
                return true;
            case R.id.action_open_in_browser:
                // Opens the starting url, not whatever page is currently shown.
                ActivityUtils.openUrl(mActivity, url);
                return true;
            case R.id.action_share:
                final ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle(pageTitle);
                shareInfo.setText(pageTitle);
                shareInfo.setUrl(url);
                MobUtils.share(mActivity, shareInfo);
                return true;
            case R.id.action_copy_url:
                MixUtils.copyToClipboard(mActivity, url);
                ToastUtils.show(mActivity, getString(R.string.copied_to_clipboard));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The interface is added before loadUrl because addJavascriptInterface only takes effect
        // on the next page load.
        if (addJs) {
            initJsBridge(webView);
        }

        webView.loadUrl(url);
    }

    @Override
    public void setStatusBarVisibility(boolean visibility) {
        try {
            if (rootView != null) {
                // When visible, the padding equals the status bar height; for example, a 72 px bar
                // gives 72 px of top padding, and hiding it gives 0.
                final int paddingPx = visibility ? DisplayUtils.getStatusBarHeight(getResources()) : 0;
                // post queues the padding change on the UI thread after any pending layout.
                rootView.post(() -> {
                    setRootViewTopPadding(paddingPx);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initJsBridge(WebView webView) {
        jsBridge = new JsBridge(mActivity);
        // Exposes jsBridge to page scripts under the global name BOX.
        webView.addJavascriptInterface(jsBridge, "BOX");
    }

}
