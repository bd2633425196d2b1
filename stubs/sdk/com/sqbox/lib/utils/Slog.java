// Stands in for the SqBox virtual-app engine (com.sqbox.lib): its logger.
package com.sqbox.lib.utils;

import android.util.Log;

public class Slog {

    private Slog() {
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
