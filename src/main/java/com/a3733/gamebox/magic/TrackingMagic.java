package com.a3733.gamebox.magic;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/** The launch tracking (ReYun). Its SDK is not part of the build: launches are written to the log, no device id is had. */
public class TrackingMagic {

    private static final TrackingMagic INSTANCE = new TrackingMagic();

    public static TrackingMagic getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Only logs; nothing is initialised.
        Log.d("TrackingMagic", "init");
    }

    public void trackLaunch(Activity activity) {
        Log.d("TrackingMagic", "launch");
    }

    /** The tracking SDK's id of this device: none without the SDK. */
    public String getReYunDeviceId() {
        // Always empty, never null, so callers can use it without a null check.
        return "";
    }
}
