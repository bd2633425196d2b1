package com.a3733.gamebox.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 日历权限: 已授权时到系统的应用详情页里关闭或修改
 */
public class CalendarPermissionUtil {

    private CalendarPermissionUtil() {
    }

    /** Opens the app's page of the system settings, where its calendar permission is switched. */
    public static void openCalendarPermissionSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // When no activity takes the details screen (ActivityNotFoundException is a
        // RuntimeException), the general settings page opens instead.
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
