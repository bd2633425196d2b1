package com.a3733.gamebox.util;

import android.app.Activity;
import android.app.Application;

/** The overseas network accelerator. Its SDK is not part of the build: starting it goes straight on. */
public class SeaVPNManager {

    private static final SeaVPNManager INSTANCE = new SeaVPNManager();

    public static SeaVPNManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }

    /** Starts the accelerator, then runs onStarted. */
    public void start(Activity activity, Runnable onStarted) {
        // onStarted runs at once on the caller's thread, before start returns. A null onStarted
        // throws.
        onStarted.run();
    }
}
