package cn.luhaoming.libraries.util;

import android.util.Log;

/**
 * Debug logging under the library's tag.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void log(String tag, String msg) {
        // A null tag falls back to TAG. A null message is logged as the text "null" instead of
        // reaching Log.
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
