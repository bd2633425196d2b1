package com.a3733.gamebox.etc;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * What a web pop-up's page may call (as window.BOX): close the pop-up, saying whether the user
 * acted on it.
 */
public class WebAdDialogJsBridge {

    public interface OnCloseListener {
        void onClose(boolean click);
    }

    /**
     * Never released; the pop-up owns this bridge for its life.
     */
    private final Activity activity;
    private final OnCloseListener listener;

    public WebAdDialogJsBridge(Activity activity, OnCloseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** click: the user acted on the page (the pop-up then rests its remind days). */
    @JavascriptInterface
    public void close(boolean click) {
        // Posted because page calls arrive off the UI thread; the listener always runs on the UI
        // thread.
        activity.runOnUiThread(() -> {
            if (listener != null) {
                listener.onClose(click);
            }
        });
    }
}
