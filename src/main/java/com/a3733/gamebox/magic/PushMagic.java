package com.a3733.gamebox.magic;

import android.content.Context;
import android.util.Log;

/** The app's push messages. No push SDK is part of the build: registering is written to the log. */
public class PushMagic {

    private static final PushMagic INSTANCE = new PushMagic();

    public static PushMagic getInstance() {
        return INSTANCE;
    }

    /** Registers with the push service of the start-up config's id and app id. */
    public void init(Context context, String id, String appId) {
        // Nothing is registered; id and appId only reach the debug log.
        Log.d("PushMagic", "init " + id + " " + appId);
    }
}
