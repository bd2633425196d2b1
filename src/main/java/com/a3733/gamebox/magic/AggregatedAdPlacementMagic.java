package com.a3733.gamebox.magic;

import android.app.Activity;
import android.util.Log;

/** The aggregated ad placements' SDK is not part of the build: starting it is written to the log. */
public class AggregatedAdPlacementMagic {

    private static final AggregatedAdPlacementMagic INSTANCE = new AggregatedAdPlacementMagic();

    public static AggregatedAdPlacementMagic getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        // activity is not used; the call only writes one debug log line here.
        Log.d("AggregatedAdPlacementMagic", "init");
    }
}
