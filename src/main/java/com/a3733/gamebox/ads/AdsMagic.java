package com.a3733.gamebox.ads;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/** The app's ads. No ad SDK is part of the build: an ad never fills. */
public class AdsMagic {

    private static final AdsMagic INSTANCE = new AdsMagic();

    private Map<String, String> adConfig;

    public static AdsMagic getInstance() {
        return INSTANCE;
    }

    /** Keeps the ad platforms' ids of the start-up config (fromSdk: started from a game's SDK). */
    public void init(Activity activity, Map<String, String> adConfig, boolean fromSdk) {
        this.adConfig = adConfig;
        Log.d("AdsMagic", "init " + adConfig);
    }
}
