package com.a3733.gamebox.util;

import android.app.Application;

/** The download engine's start with the app: its tasks are kept by DownloadMagic, which needs no start. */
public class DownloadNewManager {

    private static final DownloadNewManager INSTANCE = new DownloadNewManager();

    public static DownloadNewManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing and holds no state, so calling it once or many times at start is the same.
     */
    public void init(Application application) {
    }
}
