package com.a3733.gamebox.magic;

import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.a3733.gamebox.app.App;

import java.nio.charset.StandardCharsets;

/** The device's identifiers, raw and in the encoded form (d, e, i, r, v) the API and the plugins are handed. */
public class DeviceEncodeMagic {

    private static final DeviceEncodeMagic INSTANCE = new DeviceEncodeMagic();

    public static DeviceEncodeMagic getInstance() {
        return INSTANCE;
    }

    public String getAndroidId() {
        String id = Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure can return null; callers then get "" instead.
        return id == null ? "" : id;
    }

    /** The app's own id of this device. */
    public String getDeviceId() {
        // Made and stored by SharedPreferMagic, so it changes when app data is cleared or the app
        // is reinstalled.
        return SharedPreferMagic.getInstance().getUUID();
    }

    /** No phone-state permission: empty. */
    public String getImei() {
        return "";
    }

    /** No advertising-id provider: empty. */
    public String getOaid() {
        return "";
    }

    public String getSerial() {
        // Always Build.UNKNOWN, so getE gives the same value on every device.
        return Build.UNKNOWN;
    }

    public String getD() {
        return encode(getDeviceId());
    }

    public String getE() {
        return encode(getSerial());
    }

    public String getI() {
        return encode(getImei());
    }

    public String getR() {
        return encode(getAndroidId());
    }

    public String getV() {
        return encode(getOaid());
    }

    private static String encode(String value) {
        // NO_WRAP keeps the result on one line, e.g. "abc" becomes "YWJj". A null value is encoded
        // as empty input.
        return Base64.encodeToString((value == null ? "" : value).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
