package com.a3733.gamebox.magic;

import android.content.Context;
import android.util.Log;

/**
 * The app's usage statistics (pages shown, screens resumed, named events). Umeng's SDK is not part of the
 * build: the statistics are written to the log.
 */
public class UmengMagic {

    private static final String TAG = "UmengMagic";
    private static UmengMagic instance;

    private UmengMagic() {
    }

    /**
     * The instance is created on the first call; the method is synchronized so two threads making
     * that first call still get one instance.
     */
    public static synchronized UmengMagic getInstance() {
        if (instance == null) {
            instance = new UmengMagic();
        }
        return instance;
    }

    /** Prepares the statistics before the user has agreed to the privacy terms: nothing is sent yet. */
    public void preInit(Context context) {
        Log.d(TAG, "preInit");
    }

    public void init(Context context) {
        Log.d(TAG, "init");
    }

    public void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public void onResume(Context context) {
        // context must not be null, because its class name is read for the log line.
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public void onPause(Context context) {
        // The same holds here: a null context fails when its class name is read.
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }
}
