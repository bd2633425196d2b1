package cn.luhaoming.libraries.util;

import android.os.SystemClock;

/** Guards against double taps. */
public class FastClickUtils {

    private static final long CLICK_INTERVAL = 500;
    /**
     * Shared by all callers and separate from ViewUtil's click time.
     */
    private static long lastClickTime;

    /** True when called again within 500 ms after the last accepted click. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A rejected tap doesn't move lastClickTime, so steady tapping still lets one through
        // every 500 ms.
        if (now > lastClickTime && now - lastClickTime < CLICK_INTERVAL) return true;
        lastClickTime = now;
        return false;
    }
}
