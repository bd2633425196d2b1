// Stands in for the QQ mini-game SDK's logger (com.tencent.qqmini.sdk.launcher.log.QMLog): writes to the Android log.
package com.tencent.qqmini.sdk.launcher.log;

import android.util.Log;

public final class QMLog {

    private QMLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
