package com.a3733.gamebox.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 已安装应用的操作: 打开游戏, 打开本应用的通知设置
 */
public class ApkUtil {

    private ApkUtil() {
    }

    /** Opens the installed app of packageName at its launcher screen; false when it isn't installed or has none. */
    public static boolean launchApp(Context context, String packageName) {
        // A null context or an empty package name returns false and opens nothing.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // This is null when the package isn't installed or has no launcher activity.
        if (intent == null) {
            return false;
        }
        // NEW_TASK is needed because context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Opens the system's notification settings of this app (its app details on systems before Android 8). */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        // The per-app notification screen exists only from Android 8 (O). Before that, the app's
        // details page opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK is needed because context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
