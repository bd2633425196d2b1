package com.a3733.gamebox.util;

/** The game whose SDK started the box (its package and name). */
public class ExternalSdkLaunchManager {

    /**
     * One instance for the whole process. Its fields are null and false until the setters are
     * called.
     */
    private static final ExternalSdkLaunchManager INSTANCE = new ExternalSdkLaunchManager();

    private String packageName;

    private String gameName;

    private boolean fromExternalSdk;

    public static ExternalSdkLaunchManager getInstance() {
        return INSTANCE;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setFromExternalSdk(boolean fromExternalSdk) {
        this.fromExternalSdk = fromExternalSdk;
    }
}
