package cn.luhaoming.libraries.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import cn.luhaoming.libraries.bean.BeanApkInfo;

import java.util.ArrayList;
import java.util.List;

/** The installed apps, read from the PackageManager, and this app's own version. */
public class ApkUtils {

    /** Whether the app of this package is installed. */
    public static boolean isInstalled(Context context, String packageName) {
        // Null context or empty package name count as not installed.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 keeps the lookup cheap; only presence matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** This app's version code; 0 when it can't be read. */
    public static int getVersionCode(Context context) {
        PackageInfo info = getOwnPackageInfo(context);
        // 0 when the info can't be read, so 0 never matches a real installed version.
        return info == null ? 0 : info.versionCode;
    }

    /** This app's version name; empty when it can't be read. */
    public static String getVersionName(Context context) {
        PackageInfo info = getOwnPackageInfo(context);
        // Never returns null; an unreadable or unset name gives "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getOwnPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Every installed package. */
    public static List<PackageInfo> getInstalledPackages(Context context) {
        if (context == null) {
            // A new empty list for a null context, so callers can iterate without a null check.
            return new ArrayList<>();
        }
        return context.getPackageManager().getInstalledPackages(0);
    }

    /** The apps the user installed (no system apps, not this app). */
    public static List<BeanApkInfo> getInstalledApkList(Context context) {
        List<BeanApkInfo> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        PackageManager pm = context.getPackageManager();
        for (PackageInfo info : getInstalledPackages(context)) {
            ApplicationInfo app = info.applicationInfo;
            // Skips entries with no application info, system apps and this app itself.
            if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || context.getPackageName().equals(info.packageName)) {
                continue;
            }
            // This constructor takes no version code, so it is set on the next line.
            BeanApkInfo apk = new BeanApkInfo(info.packageName, String.valueOf(app.loadLabel(pm)), info.versionName);
            apk.setVersionCode(info.versionCode);
            list.add(apk);
        }
        return list;
    }

    /** Asks the system to uninstall the app of this package. */
    public static void uninstall(Context context, String packageName) {
        // An empty package name starts nothing.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // Goes through ActivityUtils.startActivity, so a null or finished context starts nothing
        // and a missing handler is caught.
        ActivityUtils.startActivity(context, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }
}
