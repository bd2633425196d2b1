// Stands in for the NotchTools library (com.notchtools): full-screen helpers that set the window flags; this host's screen has no notch.
package com.notchtools;

import android.app.Activity;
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

    public static synchronized NotchTools l() {
        if (instance == null) {
            instance = new NotchTools();
        }
        return instance;
    }

    /** Whether the navigation bar stays visible in full screen. */
    public NotchTools q(boolean showNavigation) {
        this.showNavigation = showNavigation;
        return this;
    }

    /** Makes the activity's window full screen. */
    public void g(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!showNavigation) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Makes the activity's window full screen, then reports the notch: none here. */
    public void j(Activity activity, OnNotchCallBack callBack) {
        g(activity);
        if (callBack != null) {
            callBack.onNotchPropertyCallback(new NotchProperty());
        }
    }
}
