package com.a3733.gamebox.magic;

/** The install-tracking SDK's (Reyun) data; the SDK is not part of this build, so it reports no device id. */
public class TrackingMagic {

    private static final TrackingMagic INSTANCE = new TrackingMagic();

    public static TrackingMagic getInstance() {
        return INSTANCE;
    }

    /** The device id the tracking SDK gave, or "" when it gave none. */
    public String getReYunDeviceId() {
        return "";
    }
}
