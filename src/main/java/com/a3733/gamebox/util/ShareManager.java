package com.a3733.gamebox.util;

import com.a3733.gamebox.R;
import com.blankj.utilcode.util.Utils;

/** The app's ids at the share and sign-in platforms. */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /** The app's WeChat Open Platform app id (the string resource wx_app_id; empty when not set). */
    public String getWxAppId() {
        // The string is read through the application context on every call, so this works without
        // an Activity.
        return Utils.getApp().getString(R.string.wx_app_id);
    }
}
