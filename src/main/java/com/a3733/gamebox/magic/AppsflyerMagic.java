package com.a3733.gamebox.magic;

import android.app.Activity;
import android.util.Log;

/** Appsflyer's attribution SDK is not part of the build: starting it is written to the log. */
public class AppsflyerMagic {

    private static final AppsflyerMagic INSTANCE = new AppsflyerMagic();

    public static AppsflyerMagic getInstance() {
        return INSTANCE;
    }

    /**
     * The activity is not read; each call only writes a debug line, so repeating it changes
     * nothing.
     */
    public void init(Activity activity) {
        Log.d("AppsflyerMagic", "init");
    }
}
