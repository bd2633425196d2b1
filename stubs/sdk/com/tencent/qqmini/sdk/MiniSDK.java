// Stands in for the QQ mini-game SDK's entry (com.tencent.qqmini.sdk.MiniSDK), which no registry serves: no mini game runs.
package com.tencent.qqmini.sdk;

import android.content.Context;

import com.tencent.qqmini.sdk.launcher.model.MiniAppInfo;

public final class MiniSDK {

    private MiniSDK() {
    }

    /** Closes the running mini game; none runs here, so there is nothing to close. */
    public static void stopMiniApp(Context context, MiniAppInfo appInfo, boolean killProcess) {
    }
}
