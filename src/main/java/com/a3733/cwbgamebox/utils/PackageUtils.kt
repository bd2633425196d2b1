/*
 * Queries installed packages through PackageManager. Null or empty arguments and missing packages
 * give a fallback value instead of an exception: false for the install check and 0 for the install
 * time. instance lets Java code reach the object.
 */
package com.a3733.cwbgamebox.utils

import android.content.Context
import android.content.pm.PackageManager

object PackageUtils {

    /** 供 Java 代码以 PackageUtils.instance 取用 */
    @JvmField
    val instance: PackageUtils = this

    // 检查包是否安装
    fun isPackageInstalled(context: Context?, packageName: String?): Boolean {
        if (context == null || packageName == null || packageName.isEmpty()) return false
        return try {
            // getPackageInfo throws when the package is not installed, and that is mapped to
            // false.
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun getFirstInstallTime(context: Context?, packageName: String?): Long {
        if (context == null || packageName == null || packageName.isEmpty()) return 0L
        val packageManager = context.packageManager
        return try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // Milliseconds since the epoch; 0 is returned when it cannot be read.
            packageInfo.firstInstallTime
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

}
