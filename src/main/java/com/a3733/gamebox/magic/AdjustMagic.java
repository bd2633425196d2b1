package com.a3733.gamebox.magic;

import android.app.Activity;
import android.util.Log;

/** Adjust's attribution SDK is not part of the build: starting it is written to the log. */
public class AdjustMagic {

    private static final AdjustMagic INSTANCE = new AdjustMagic();

    public static AdjustMagic getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        // activity is not used; the call only writes one debug log line.
        Log.d("AdjustMagic", "init");
    }
}
