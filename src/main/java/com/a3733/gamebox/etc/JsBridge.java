package com.a3733.gamebox.etc;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.bean.SVIPWebReceiveData;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.google.gson.Gson;

/**
 * What the app's web pages may call (as window.BOX): the signed-in user's id and token, sign-in,
 * opening a game or another page, copying, a short message, closing the page, and the SVIP page's
 * answer.
 */
public class JsBridge {

    public interface OnSvipReceiveListener {
        void onReceive(SVIPWebReceiveData data);
    }

    /**
     * Not final so release() can clear them; after that every UI call does nothing.
     */
    private Activity activity;
    private WebView webView;
    private OnSvipReceiveListener svipReceiveListener;

    public JsBridge(Activity activity) {
        this(activity, null);
    }

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void setOnSvipReceiveListener(OnSvipReceiveListener listener) {
        this.svipReceiveListener = listener;
    }

    /** The page is gone: the bridge lets go of its screen. */
    public void release() {
        activity = null;
        webView = null;
        svipReceiveListener = null;
    }

    private boolean isAlive() {
        return activity != null && !ActivityUtils.isDestroyed(activity);
    }

    /**
     * Bridge methods run on a WebView background thread, so UI work is posted; liveness is checked
     * again on the UI thread because the page may be released in between.
     */
    private void runOnUi(Runnable runnable) {
        Activity a = activity;
        if (a != null) {
            a.runOnUiThread(() -> {
                if (isAlive()) {
                    runnable.run();
                }
            });
        }
    }

    @JavascriptInterface
    public String getUserId() {
        String id = UserMagic.getInstance().getUserId();
        // The page always gets a string; empty when signed out.
        return id == null ? "" : id;
    }

    @JavascriptInterface
    public String getToken() {
        String token = UserMagic.getInstance().getToken();
        return token == null ? "" : token;
    }

    @JavascriptInterface
    public boolean isLogin() {
        // Answered at once on the bridge thread, not posted.
        return UserMagic.getInstance().isLoggedIn();
    }

    @JavascriptInterface
    public void login() {
        runOnUi(() -> LoginActivity.startForResult(activity));
    }

    @JavascriptInterface
    public void openGameDetail(String gameId) {
        // An empty id is ignored without posting anything.
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        runOnUi(() -> GameDetailActivity.start(activity, gameId));
    }

    @JavascriptInterface
    public void openWebPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        runOnUi(() -> WebViewActivity.start(activity, url));
    }

    @JavascriptInterface
    public void copy(String text) {
        runOnUi(() -> {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                cm.setPrimaryClip(ClipData.newPlainText("text", text));
            }
        });
    }

    @JavascriptInterface
    public void toast(String msg) {
        runOnUi(() -> ToastUtils.show(activity, msg));
    }

    @JavascriptInterface
    public void reload() {
        runOnUi(() -> {
            if (webView != null) {
                webView.reload();
            }
        });
    }

    @JavascriptInterface
    public void close() {
        runOnUi(() -> activity.finish());
    }

    /** The SVIP page's answer, a JSON of {@link SVIPWebReceiveData}. */
    @JavascriptInterface
    public void svipReceive(String json) {
        SVIPWebReceiveData data;
        try {
            // Malformed JSON is ignored; Gson returns null for empty input, caught below.
            data = new Gson().fromJson(json, SVIPWebReceiveData.class);
        } catch (Exception e) {
            return;
        }
        if (data == null) {
            return;
        }
        runOnUi(() -> {
            // Reloads before the listener hears the answer.
            if (data.isRefreshPage() && webView != null) {
                webView.reload();
            }
            if (svipReceiveListener != null) {
                svipReceiveListener.onReceive(data);
            }
        });
    }
}
