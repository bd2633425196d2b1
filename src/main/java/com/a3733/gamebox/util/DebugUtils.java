package com.a3733.gamebox.util;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugUtils {

    private static final String TAG = "DebugUtils";

    private DebugUtils() {
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null msg into "null", since Log.d rejects a null message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
