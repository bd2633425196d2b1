package com.a3733.gamebox.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, now or after a delay.
 */
public class HandlerTool {

    private static final HandlerTool INSTANCE = new HandlerTool();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HandlerTool instance() {
        return INSTANCE;
    }

    /**
     * Returns false when the main looper is quitting and the runnable was not queued.
     */
    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    /**
     * The delay counts in uptime, so time the device spends in deep sleep doesn't count towards
     * it.
     */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }
}
