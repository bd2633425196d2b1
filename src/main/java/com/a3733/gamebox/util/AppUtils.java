package com.a3733.gamebox.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.a3733.gamebox.bean.BeanServer;
import com.a3733.gamebox.magic.SharedPreferMagic;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The app's variant and flavour, device checks, the notification setting and small list helpers.
 */
public class AppUtils {

    /**
     * The setting (a system property) that picks the variant of the app: {@value #VARIANT_YS_GIFT} (the
     * welfare skin, vest/giftvest), "vest2411" (news and strategy), "vest24112", "zuhao" (account rental);
     * unset, it is the game box itself.
     */
    public static final String VARIANT_PROPERTY = "gamebox.variant";

    public static final String VARIANT_YS_GIFT = "giftvest";

    /** The flavour that leaves out the app manager and some home modules. */
    private static final int FLAVOR_LIMITED = 2;

    private AppUtils() {
    }

    /** Whether this is the welfare variant of the app (vest/giftvest). */
    public static boolean isOpenYsGiftVest(Context context) {
        return VARIANT_YS_GIFT.equals(System.getProperty(VARIANT_PROPERTY));
    }

    /** Whether the home page leaves out its game modules, as the limited flavour does. */
    public static boolean isFilteredOut(Context context) {
        return SharedPreferMagic.getInstance().getFlavor() == FLAVOR_LIMITED;
    }

    /** Whether the app runs in an emulator. */
    public static boolean isVirtualDevice(Context context) {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);
        return fingerprint.startsWith("generic")
                || fingerprint.contains("emulator")
                || fingerprint.contains("vbox")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || hardware.contains("vbox86")
                || product.startsWith("sdk")
                || product.contains("emulator")
                || (lower(Build.BRAND).startsWith("generic") && lower(Build.DEVICE).startsWith("generic"));
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }

    /** Keeps that the user has agreed to the privacy and permission notice. */
    public static void onPrivacyAgreed(Activity activity) {
        SharedPreferMagic.getInstance().setShowPrivacyAndPermissionTips(false);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system's notification settings of the app. */
    public static void openNotificationSetting(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /** Orders the servers by their opening time, earliest first. */
    public static void sortServers(List<BeanServer> servers) {
        if (servers == null || servers.size() < 2) {
            return;
        }
        Collections.sort(servers, (a, b) -> Long.compare(a.getNewstime(), b.getNewstime()));
    }
}
