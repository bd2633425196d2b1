// Stands in for the NotchTools library (com.notchtools): full-screen helpers that set the window flags; this host's screen has no notch.
package com.notchtools;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.notchtools.core.NotchProperty;
import com.notchtools.core.OnNotchCallBack;

public class NotchTools {
    private static NotchTools instance;

    private boolean showNavigation = true;

    private NotchTools() {
    }

    public static synchronized NotchTools getFullScreenTools() {
        if (instance == null) {
            instance = new NotchTools();
        }
        return instance;
    }

    /** Whether the navigation bar stays visible in full screen. */
    public NotchTools showNavigation(boolean showNavigation) {
        this.showNavigation = showNavigation;
        return this;
    }

    /** Full screen, the content drawn into the notch area too. */
    public void fullScreenUseStatus(Activity activity) {
        fullScreen(activity, true);
    }

    /** Full screen, the content kept out of the notch area; then reports the notch: none here. */
    public void fullScreenDontUseStatus(Activity activity, OnNotchCallBack callBack) {
        fullScreen(activity, false);
        if (callBack != null) {
            callBack.onNotchPropertyCallback(new NotchProperty());
        }
    }

    private void fullScreen(Activity activity, boolean useNotch) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = useNotch
                    ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            window.setAttributes(params);
        }
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!showNavigation) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
