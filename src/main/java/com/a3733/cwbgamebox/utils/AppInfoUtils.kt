/*
 * Converts lists of installed-package records into AppInfo display objects. It reads the icon and
 * label through the supplied PackageManager and copies the package, version, directory and user
 * fields. Both methods use the same loop: one takes SqPackageInfo wrappers and keeps their userId,
 * the other takes plain PackageInfo and sets userId to -1.
 */
package com.a3733.cwbgamebox.utils

import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import androidx.compose.runtime.internal.StabilityInferred

import com.a3733.gamebox.ui.up.bean.AppInfo
import com.sqbox.lib.entity.pm.SqPackageInfo

@StabilityInferred(parameters = 0)
object AppInfoUtils {
    /**
     * Returns an empty list when replaceIcon is false or list is null, so replaceIcon=false gives
     * no entries at all rather than entries without icons.
     */
    fun toAppInfos(
        mPackageManager: PackageManager,
        list: List<SqPackageInfo>?,
        replaceIcon: Boolean = true
    ): List<AppInfo> {
        val appInfos: MutableList<AppInfo> = ArrayList()
        if (replaceIcon && list != null) {
            for (sqPackageInfo in list) {
                val appInfo = AppInfo()

                // Icon and label are resolved from applicationInfo with one PackageManager call
                // each per entry, so the cost grows with the list size.
                appInfo.setIcon(mPackageManager.getApplicationIcon(sqPackageInfo.packageInfo.applicationInfo))
                appInfo.setAppName(mPackageManager.getApplicationLabel(sqPackageInfo.packageInfo.applicationInfo).toString())
                appInfo.setPackageName(sqPackageInfo.packageInfo.packageName)
                appInfo.setVersionName(sqPackageInfo.packageInfo.versionName)
                appInfo.setVersionCode(sqPackageInfo.packageInfo.versionCode)
                appInfo.setSourceDir(sqPackageInfo.packageInfo.applicationInfo.sourceDir)
                appInfo.setDataDir(sqPackageInfo.packageInfo.applicationInfo.dataDir)
                appInfo.setPackageInfo(sqPackageInfo.packageInfo)
                appInfo.setUserId(sqPackageInfo.userId)
                appInfos.add(appInfo)
            }
        }
        return appInfos
    }

    /**
     * Same rule as toAppInfos: the result is empty when replaceIcon is false or list is null. The
     * loop variable holds a plain PackageInfo despite its name.
     */
    fun toAppInfosFromPackages(
        mPackageManager: PackageManager,
        list: List<PackageInfo>?,
        replaceIcon: Boolean = true
    ): List<AppInfo> {
        val appInfos: MutableList<AppInfo> = ArrayList()
        if (replaceIcon && list != null) {
            for (sqPackageInfo in list) {
                val appInfo = AppInfo()

                appInfo.setIcon(mPackageManager.getApplicationIcon(sqPackageInfo.applicationInfo))
                appInfo.setAppName(mPackageManager.getApplicationLabel(sqPackageInfo.applicationInfo).toString())
                appInfo.setPackageName(sqPackageInfo.packageName)
                appInfo.setVersionName(sqPackageInfo.versionName)
                appInfo.setVersionCode(sqPackageInfo.versionCode)
                appInfo.setSourceDir(sqPackageInfo.applicationInfo.sourceDir)
                appInfo.setDataDir(sqPackageInfo.applicationInfo.dataDir)
                appInfo.setPackageInfo(sqPackageInfo)
                // A plain PackageInfo carries no user, so these entries get -1 where toAppInfos
                // copies SqPackageInfo.userId.
                appInfo.setUserId(-1)
                appInfos.add(appInfo)
            }
        }
        return appInfos
    }
}
