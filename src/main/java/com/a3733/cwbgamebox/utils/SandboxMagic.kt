package com.a3733.cwbgamebox.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.core.content.FileProvider

import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.MD5Utils

import com.a3733.cwbgamebox.bean.BeanSandBoxSort
import com.a3733.cwbgamebox.bean.BeanSandboxSdkInfo
import com.a3733.cwbgamebox.event.UpDownloadBtnRefreshEvent
import com.a3733.cwbgamebox.exts.log
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.JBHttpCallback
import com.a3733.gamebox.app.App
import com.a3733.gamebox.bean.SandBoxGameConfig
import com.a3733.gamebox.magic.AdPluginMagic
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.SimpleDownloadMagic
import com.a3733.gamebox.ui.up.bean.AppInfo
import com.a3733.sandbox.MyTaskDescriptionDelegate
import com.a3733.sandbox.SandBoxOld
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.sqbox.lib.SqBoxCore
import com.sqbox.lib.app.AppLifecycleCallback
import com.sqbox.lib.core.env.BEnvironment
import com.sqbox.lib.core.system.user.BUserInfo
import com.sqbox.lib.entity.pm.InstallResult
import com.sqbox.lib.entity.pm.SqPackageInfo
import com.sqbox.lib.utils.AbiUtils
import com.sqbox.lib.utils.Slog

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("unused")
object SandboxMagic {

    private const val TAG = "SandboxMagic"

    private val packageNames = ArrayList<String>()

    private var enabled = false

    private var ready: Boolean = true

    fun getDataDirId(dataDir: String): String = "0"

    /**
     * 停止应用
     */
    fun stopPackageSafely(packageName: String?, userId: Int) {
        try {
            SqBoxCore.get().stopPackage(packageName, userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 停止并清除应用
     */
    fun stopAndClearPackage(packageName: String?, userId: Int) {
        SqBoxCore.get().stopPackage(packageName, userId)
        SqBoxCore.get().clearPackage(packageName, userId)
    }

    /**
     * 启动应用
     */
    fun launchPackage(packageName: String?, userId: Int) {
        try {
            if (packageName.isNullOrEmpty()) {
                return
            }
            setInnerAppsTop(packageName, userId)
            SqBoxCore.get().launchApk(packageName, userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun launchPackageWithExtra(packageName: String?, userId: Int, key: String, bundle: Bundle) {
        try {
            if (packageName.isNullOrEmpty()) {
                return
            }
            SqBoxCore.get().launchApkWithExtra(packageName, userId, key, bundle, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 创建新的沙盒
     */
    fun createNewSandbox() {
        try {
            SqBoxCore.get().doCreateNew(MyTaskDescriptionDelegate())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 刷新包信息
     */
    fun refreshPackages() {
        try {
            SqBoxCore.get().refreshPackageChange()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 注册广播接收器
     */
    fun register(context: Activity) {
        val migrateFilter = IntentFilter().apply {
            addAction("sqss_sandbox_migrate") // 沙盒迁移
        }
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                migrateOldPackages(context)
            }
        }, migrateFilter)

        val restoreFilter = IntentFilter().apply {
            addAction("sqss_sandbox_restore") // 沙盒恢复
        }
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                refreshPackages()
            }
        }, restoreFilter)
    }

    /**
     * 移除包观察者
     */
    fun removePackageObserver() {
        try {
            SqBoxCore.get().removePackageOberver()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 保存游戏配置
     */
    fun saveGameConfig(gameId: String?, config: SandBoxGameConfig?) {
        gameId?.let {
            SharedPreferMagic.getInstance().saveSandBoxGameConfig(config, it)
        }
    }

    /**
     * 更新包列表
     */
    fun updatePackageList(packageName: String?, isInstall: Boolean) {
        if (packageName.isNullOrEmpty()) return
        if (!isInstall) {
            packageNames.remove(packageName)
            return
        }
        packageNames.add(packageName)
    }

    /**
     * 检查包是否存在
     */
    fun isPackageListed(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) {
            return false
        }
        return packageNames.contains(packageName)
    }

    /**
     * 检查更新
     */
    fun checkUpdate(cloudPackageName: String?, versionCode: Long, callback: () -> Unit) {
        if (cloudPackageName.isNullOrEmpty()) return
        callBackUsers { users ->
            if (users?.any { isUpdateAvailable(cloudPackageName, it.id, versionCode) } == true) {
                callback()
            }
        }
    }

    fun callBackUsers(block: (List<BUserInfo>?) -> Unit) {
        CoroutineScope(Dispatchers.Default).launch {
            block(SqBoxCore.get().users)
        }
    }

    /**
     * 检查是否需要更新
     */
    fun isUpdateAvailable(packageName: String?, userId: Int, latestVersionCode: Long): Boolean {
        if (packageName.isNullOrEmpty()) return false

        // 1. 确保包已安装
        if (!isPackageInstalled(packageName, userId)) return false

        // 2. 获取当前版本信息
        val packageInfo = getPackageInfo2(packageName, userId) ?: return false
        val currentVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toLong()
        }

        // 3. 比较版本号
        return currentVersionCode < latestVersionCode
    }

    fun needsUpdateForAnyUser(latestVersionCode: Long): Boolean {
        val packageName = SandBoxSpUtils.getString(
            AdPluginMagic.getSpPkgNameKey(), ""
        )

        if (packageName.isNullOrEmpty()) return false

        // 检查所有用户的版本
        return SqBoxCore.get().users?.any { user ->
            isUpdateAvailable(
                SandBoxSpUtils.getString(AdPluginMagic.getSpPkgNameKey(), ""),
                user.id, latestVersionCode
            )
        } == true
    }

    fun needsFloatApkUpdate(latestVersionCode: Long): Boolean {
        return SqBoxCore.get().users?.any { user ->
            isUpdateAvailable("com.example.foza.test3", user.id, latestVersionCode)
        } == true
    }

    fun hasUserIdNotInstallADPlugin(next: () -> Unit) {
        val packageName = SandBoxSpUtils.getString(
            AdPluginMagic.getSpPkgNameKey(), ""
        )

        if (packageName.isNullOrEmpty()) return

        callBackUsers { users ->
            val adPluginPackageName = SandBoxSpUtils.getString(
                AdPluginMagic.getSpPkgNameKey(), ""
            )
            if (users?.any { !isPackageInstalled(adPluginPackageName, it.id) } == true) {
                next()
            }
        }
    }

    fun hasUserWithoutFloatApk(): Boolean {
        return SqBoxCore.get().users?.any { user ->
            !isPackageInstalled("com.example.foza.test3", user.id)
        } == true
    }

    /**
     * 沙盒是否就绪
     */
    fun isReady(): Boolean = ready

    /**
     * 检查是否允许启动
     */
    fun isPackageRestricted(packageName: String?): Boolean {
        return false
    }

    /**
     * 检查是否隐藏
     */
    fun isPackageHidden(srcDataDir: String?, userId: Int): Boolean {
        return false
    }

    /**
     * 是否是特别的包
     */
    fun isSpecialPackage(packageInfo: PackageInfo?): Boolean {
        if (packageInfo == null) return false
        val packageName = packageInfo.packageName
        return when {
            TextUtils.equals(
                packageName, SandBoxSpUtils.getString(
                    AdPluginMagic.getSpPkgNameKey(), ""
                )
            ) && !SandBoxSpUtils.getString(
                AdPluginMagic.getSpPkgNameKey(), ""
            ).isNullOrEmpty() -> true

            packageName == "com.smartcoreworkshop.game.ext" -> true
            packageName == "com.example.foza.test3" -> true
            packageName == "com.a3733.plugin.cloud" -> true
            packageName == "com.kuaiyou.ios.app" -> true
            else -> false
        }
    }

    /**
     * 检查包是否存在
     */
    fun isPackageInstalled(packageName: String?, userId: Int): Boolean {
        try {
            if (packageName.isNullOrEmpty()) return false
            if (!hasPackageDataDir(packageName, userId)) {
                return false
            }
            return SqBoxCore.get().isInstalled(packageName, userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 悬浮窗插件是否安装
     */
    fun hasFloatApkInstalled(): Boolean {
        try {
            return SqBoxCore.get().getInstalledPackages(0, 0)
                .any { it.packageName == "com.example.foza.test3" }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 检查是否存在应用数据目录
     */
    fun hasPackageDataDir(packageName: String?, userId: Int): Boolean {
        if (TextUtils.isEmpty(packageName)) {
            return false
        }
        val dataDir = BEnvironment.getDataDir(packageName, userId)
        return dataDir.exists() && dataDir.isDirectory
    }

    fun addLifecycleCallback() {
        SqBoxCore.get().addAppLifecycleCallback(object : AppLifecycleCallback() {})
    }

    fun addPackageObserver() {
        try {
            SqBoxCore.get().addPackageObserver()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 检查是否在沙盒进程中
     */
    fun isInSandboxProcess(): Boolean {
        return SqBoxCore.get().isPluginProcess || SqBoxCore.get().isServerProcess
    }

    fun init(app: Context) {
        try {
            val sandboxInitCallback = SandboxInitCallback()
            SqBoxCore.get().doAttachBaseContext(app, sandboxInitCallback)
            addLifecycleCallback()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setEnabled(newState: Boolean) {
        enabled = newState
    }

    fun isEnabled() = enabled

    fun setReady(newState: Boolean) {
        ready = newState
    }

    fun getPackageVersionCode(packageName: String?, userId: Int): Long {
        if (packageName.isNullOrEmpty()) return 0
        if (!isPackageInstalled(packageName, userId)) return 0
        val packageInfo = getPackageInfo2(packageName, userId) ?: return 0
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toLong()
        }
    }

    /**
     * 沙盒扩展应用已安装且版本低于1100和最新版本时需要更新
     */
    fun isSandboxExtNeedUpdate(context: Context, updateInfo: BeanSandboxSdkInfo.BeanInfo): Boolean {
        val installed = PackageUtils.isPackageInstalled(context, "com.smartcoreworkshop.game.ext")
        val belowMinVersion = AppUtils.getAppVersionCode("com.smartcoreworkshop.game.ext") < 1100
        val belowLatestVersion = AppUtils.getAppVersionCode("com.smartcoreworkshop.game.ext") < updateInfo.version
        return installed && belowMinVersion && belowLatestVersion
    }

    fun sendDeleteAppCommand(packageName: String) {
        try {
            val intent = Intent("ACTION_SQSS_EXT_CMD").apply {
                setPackage("com.smartcoreworkshop.game.ext")
                putExtra("CMD", "deleteApp")
                putExtra("packageName", packageName)
            }
            Utils.getApp().startService(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun clearPackage2(packageName: String?, userId: Int) {
        try {
            SqBoxCore.get().clearPackage(packageName, userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun installApkFile(file: File?, userId: Int) {
        if (file == null) {
            return
        }
        try {
            SqBoxCore.get().installPackageAsUser(file, userId)?.msg?.let { log(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun installApkAsUser(apkPath: String, userId: Int, callback: (Boolean, String?) -> Unit) {
        runCatching {
            val result = SqBoxCore.get().installPackageAsUser(File(apkPath), userId)
                ?: InstallResult().installError("安装出错了")
            if (result.success) {
                val apkInfo = AppUtils.getApkInfo(apkPath)
                apkInfo?.packageName?.let { setInnerAppsTop(it, userId) }
                RxBus.getDefault().post(UpDownloadBtnRefreshEvent(apkInfo?.packageName))
            }
            if (TextUtils.isEmpty(result.msg)) {
                result.msg = ""
            }
            ensureAdPluginsInstalled(userId)
            callback(result.success, result.msg)
        }.onFailure {
            callback(false, it.message)
        }
    }

    fun installApk(apkPath: String, callback: (Boolean, String?) -> Unit) {
        var userId = -1
        val result = runCatching {
            userId = SqBoxCore.get().getPackageUsableUserId(AppUtils.getApkInfo(apkPath)?.packageName)
            installApkAsUser(apkPath, userId, callback)
        }
        ensureAdPluginsInstalled(userId)
        result.onFailure {
            callback(false, it.message)
        }
    }

    fun installPackageAsUser(packageName: String, userId: Int, callback: (Boolean, String?) -> Unit) {
        runCatching {
            val result = SqBoxCore.get().installPackageAsUser(packageName, userId)
                ?: InstallResult().installError("安装出错了")
            if (result.success) {
                setInnerAppsTop(packageName, userId)
                RxBus.getDefault().post(UpDownloadBtnRefreshEvent(packageName))
            }
            if (TextUtils.isEmpty(result.msg)) {
                result.msg = ""
            }
            ensureAdPluginsInstalled(userId)
            callback(result.success, result.msg)
        }.onFailure {
            callback(false, it.message)
        }
    }

    fun installPackage(packageName: String, callback: (Boolean, String?) -> Unit): Int {
        var userId = -1
        val result = runCatching {
            userId = SqBoxCore.get().getPackageUsableUserId(packageName)
            installPackageAsUser(packageName, userId, callback)
        }
        ensureAdPluginsInstalled(userId)
        result.onFailure {
            callback(false, it.message)
        }
        return userId
    }

    /** Installs a copy of the host's installed package for the next usable sandbox user; callback gets that user, -1 when it failed. */
    fun installPackageWithUsableUser(packageName: String, callback: (Int) -> Unit) {
        var installed = false
        val userId = installPackage(packageName) { success, _ -> installed = success }
        callback(if (installed) userId else -1)
    }

    /** Clears the data of packageName for userId: "OK." or why it failed. */
    fun clearSelectData(packageName: String, userId: Int): String {
        return runCatching {
            stopAndClearPackage(packageName, userId)
            "OK."
        }.getOrElse { it.message ?: "error" }
    }

    /** Uninstalls packageName of userId from the sandbox: "OK." or why it failed. */
    fun deleteSelect(packageName: String, userId: Int): String {
        return runCatching {
            uninstallPackageAsUser2(packageName, userId)
            if (isPackageInstalled(packageName, userId)) "still installed" else "OK."
        }.getOrElse { it.message ?: "error" }
    }

    fun uninstallPackageAsUser2(packageName: String, userId: Int) {
        try {
            // 检查包是否已安装
            if (!isPackageInstalled(packageName, userId)) {
                return
            }
            SqBoxCore.get().uninstallPackageAsUser(packageName, userId)

            val localAppsList = SharedPreferMagic.getInstance().getSandBoxAppSortNew()
            val appSort = localAppsList?.firstOrNull { it.packageName == packageName }
            if (appSort != null) {
                localAppsList.remove(appSort)
            }
            SharedPreferMagic.getInstance().saveSandBoxAppSortNew(localAppsList)
            RxBus.getDefault().post(UpDownloadBtnRefreshEvent(packageName))

            onAppUninstalled(packageName)
            sendDeleteAppCommand(packageName)
            SqPluginUtils.removePluginData(packageName, userId)
            SqPluginUtils.removePluginFiles(packageName, userId)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun uninstallPackageInfo(packageInfo: PackageInfo?, userId: Int) {
        if (packageInfo != null) {
            try {
                uninstallPackageAsUser2(packageInfo.packageName, userId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun uninstallApp(appInfo: AppInfo) {
        try {
            val packageName = appInfo.packageName
            val userId = appInfo.userId
            uninstallPackageAsUser2(packageName, userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startSandboxActivity(
        activity: Activity, packageName: String?, userId: Int,
        aliasName: String?, modIcon: String?
    ) {
        // 创建启动意图
        val intent = Intent()

        // 传递悬浮窗应用信息
        val floatPackageInfo = SqBoxCore.getBPackageManager().getPackageInfo(
            "com.example.foza.test3", PackageManager.GET_ACTIVITIES, userId
        )
        if (floatPackageInfo != null) {
            val floatApkFile = File(floatPackageInfo.applicationInfo.sourceDir)
            val floatUri = FileProvider.getUriForFile(activity, activity.packageName + ".SqFileProvider", floatApkFile)
            val floatVersionCode = floatPackageInfo.versionCode
            activity.grantUriPermission(
                "com.smartcoreworkshop.game.ext", floatUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            intent.putExtra("float_uri", floatUri)
            intent.putExtra("float_packageName", "com.example.foza.test3")
            intent.putExtra("float_version_code", floatVersionCode)
        }

        val packageInfo = try {
            SqBoxCore.getBPackageManager().getPackageInfo(
                packageName, PackageManager.GET_ACTIVITIES, userId
            )
        } catch (e: Exception) {
            Log.e("bbox", "bbox:ex", e)
            return
        }
        try {
            if (packageName != null) {
                setInnerAppsTop(packageName, userId)
            }
            val srcApkFile = File(packageInfo?.applicationInfo?.sourceDir)
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".SqFileProvider", srcApkFile)
            val srcApkPath2 = srcApkFile.absolutePath
            val fromSystem = if (srcApkPath2.contains("/sqbox/data/")) {
                false
            } else {
                true
            }
            intent.putExtra("fromSystem", fromSystem)
            activity.grantUriPermission(
                "com.smartcoreworkshop.game.ext", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            intent.setComponent(
                ComponentName("com.smartcoreworkshop.game.ext", "com.a3733.sanbox.ext.StartActivity")
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.data = uri
            try {
                val adPluginPackageName = SandBoxSpUtils.getString(
                    AdPluginMagic.getSpPkgNameKey(), ""
                )

                if (adPluginPackageName.isNullOrEmpty()) {
                    // 不执行任何操作
                } else {
                    // 获取包信息
                    val adPluginPackageInfo = SqBoxCore.getBPackageManager().getPackageInfo(
                        SandBoxSpUtils.getString(
                            AdPluginMagic.getSpPkgNameKey(), ""
                        ), PackageManager.GET_ACTIVITIES, userId
                    )
                    val packageSrcApkFile2 = File(adPluginPackageInfo.applicationInfo.sourceDir)
                    val adPluginUri = FileProvider.getUriForFile(
                        activity, activity.packageName + ".SqFileProvider", packageSrcApkFile2
                    )
                    val versionCodeNo = adPluginPackageInfo.versionCode

                    // 授予URI权限
                    activity.grantUriPermission(
                        "com.smartcoreworkshop.game.ext", adPluginUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )

                    // 传递广告插件信息
                    intent.putExtra("ad_plugin_uri", adPluginUri)
                    intent.putExtra(
                        "ad_plugin_packageName", SandBoxSpUtils.getString(
                            AdPluginMagic.getSpPkgNameKey(), ""
                        )
                    )
                    intent.putExtra("ad_plugin_version_code", versionCodeNo)
                    intent.putExtra(
                        "ad_plugin_interstitial", SandBoxSpUtils.getLong(
                            AdPluginMagic.getSpIntervalKey(), 0
                        )
                    )
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            intent.putExtra("packageName", packageInfo?.packageName)
            intent.putExtra("userId", userId)
            intent.putExtra("aliasName", aliasName)
            try {
                if (!modIcon.isNullOrEmpty()) {
                    val iconFile = File(modIcon)
                    if (iconFile.exists() && iconFile.length() > 0) {
                        val iconUri = FileProvider.getUriForFile(
                            activity, activity.packageName + ".SqFileProvider", iconFile
                        )
                        activity.grantUriPermission(
                            "com.smartcoreworkshop.game.ext", iconUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                        Slog.w(TAG, "putExtraModIcon $iconUri")
                        intent.putExtra("modIcon", iconUri)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            intent.putExtra("gameVersionCode", packageInfo?.versionCode)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getGameConfig(gameId: String?): SandBoxGameConfig? {
        return SharedPreferMagic.getInstance().getSandBoxGameConfig(gameId)
    }

    fun onAppUninstalled(packageName: String) {
    }

    fun setInnerAppsTop(packageName: String?, userId: Int, force: Boolean = false) {
        // 1. 参数校验
        if (packageName.isNullOrEmpty()) return

        // 2. 获取并更新应用排序列表
        val localAppsList = SharedPreferMagic.getInstance().getSandBoxAppSortNew().orEmpty().map {
            if (it.isTop && force) {
                it.isTop = false
            }
            if (it.packageName == packageName && it.userId == userId && force) {
                it.isTop = true
            }
            it
        } as MutableList<BeanSandBoxSort>

        // 3. 确保目标应用在列表中
        val appSort = localAppsList.firstOrNull { it.packageName == packageName }
        if (appSort == null) {
            localAppsList.add(BeanSandBoxSort(packageName, userId, force))
        }

        // 4. 将目标应用排在最前，其他应用保持原顺序
        val sortedList = localAppsList.sortedBy { it.packageName != packageName } as MutableList<BeanSandBoxSort>

        // 5. 保存更新后的排序
        SharedPreferMagic.getInstance().saveSandBoxAppSortNew(sortedList)
    }

    /**
     * 检查应用是否置顶
     */
    fun isPackageTop(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false

        val localAppsList = SharedPreferMagic.getInstance().getSandBoxAppSortNew()
        return localAppsList?.firstOrNull { it.packageName == packageName }?.isTop == true
    }

    fun getPackageInfo2(packageName: String?, userId: Int): PackageInfo? {
        try {
            if (packageName.isNullOrEmpty()) return null
            return SqBoxCore.getBPackageManager().getPackageInfo(packageName, 0, userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getExternalFileDir2(packageName: String?, userId: Int): File {
        return SqBoxCore.get().getExternalFileDir(packageName, userId)
    }

    /**
     * 获取当前进程名称
     */
    fun getCurrentProcessName(context: Context?): String? {
        try {
            val pid = android.os.Process.myPid()
            val processes = (context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)?.runningAppProcesses
            processes?.forEach { processInfo ->
                if (processInfo.pid == pid) {
                    return processInfo.processName
                }
            }
        } catch (e: Exception) {
            // 忽略异常
        }
        return null
    }

    /**
     * 检查包签名
     */
    fun verifySignature(gameId: String?, userId: Int, expectedMd5: String?): Boolean {
        if (expectedMd5.isNullOrEmpty()) {
            return true
        }
        val packageInfo = runCatching {
            SqBoxCore.getBPackageManager().getPackageInfo(gameId, PackageManager.GET_SIGNATURES, userId)
        }.getOrNull()
        val signature = packageInfo?.signatures?.get(0)
        return signature == null || expectedMd5.equals(MD5Utils.md5(signature.toByteArray()), true)
    }

    fun checkInstallADPlugin(activity: Activity) {
        HttpApi.getInstance().getAdPluginInfo(activity, object : JBHttpCallback<BeanSandboxSdkInfo>() {
            override fun onOk(bean: BeanSandboxSdkInfo) {
                val info = bean.data ?: return
                downloadFloatApk(activity, info.url, false)
            }

            override fun onNg(errCode: Int, errMsg: String?) {
            }
        })
    }

    fun checkInstallFloatApk(activity: Activity) {
        HttpApi.getInstance().getSandboxSdkInfo(
            activity, "com.example.foza.test3",
            object : JBHttpCallback<BeanSandboxSdkInfo>() {
                override fun onOk(bean: BeanSandboxSdkInfo) {
                    val info = bean.data ?: return
                    if (!hasFloatApkInstalled() || needsFloatApkUpdate(info.version.toLong())) {
                        downloadFloatApk(activity, info.url, true)
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                }
            })
    }

    /**
     * 下载悬浮窗或广告插件APK
     */
    fun downloadFloatApk(activity: Activity, apkUrl: String?, isFloatApk: Boolean) {
        if (apkUrl.isNullOrEmpty()) {
            log("沙盒悬浮窗 $isFloatApk 下载失败！》》》ApkUrl=$apkUrl")
            return
        }
        val file = if (isFloatApk) {
            getFloatApkFile(activity)
        } else {
            getAdPluginFile(activity)
        }
        Slog.w("sandbox_float_apk", "sandbox_float_apk $isFloatApk  ${file.absolutePath}")
        file.deleteOnExit()
        SimpleDownloadMagic().with(activity).setSavePath(file.absolutePath).setUrl(apkUrl)
            .setListener(object : SimpleDownloadMagic.DownloadListener {
                override fun onSuccess() {
                    callBackUsers { users ->
                        users?.forEach { installApkFile(file, it.id) }
                    }
                }

                override fun onFailure(msg: String?) {
                }
            }).start()
    }

    fun ensureAdPluginsInstalled(userId: Int) {
        try {
            if (!BEnvironment.getDataDir("com.example.foza.test3", userId).exists()) {
                installApkFile(getFloatApkFile(App.getInstance()), userId)
            }
            val adPluginPackageName = SandBoxSpUtils.getString(
                AdPluginMagic.getSpPkgNameKey(), ""
            )
            if (adPluginPackageName.isNullOrEmpty().not() && !BEnvironment.getDataDir(
                    SandBoxSpUtils.getString(AdPluginMagic.getSpPkgNameKey(), ""),
                    userId
                ).exists()
            ) {
                installApkFile(getAdPluginFile(App.getInstance()), userId)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * 迁移旧版本APP
     */
    fun migrateOldPackages(context: Context?) {
        try {
            val oldPackages = SandBoxOld.getInstance().getOldSandBoxPackages(context)
            for (oldPackage in oldPackages) {
                oldPackage.loadLabel(context)
                Log.e("va", "va:label:" + oldPackage.label + "," + oldPackage.packageName)
            }
            Log.e("va", "va:oldPackages:" + oldPackages.size)
            SandBoxOld.getInstance().migratePackages(oldPackages)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 升级旧版本APP
     */
    fun upgradeOldPackages(context: Context?, callback: SandBoxOld.ProgressCallback) {
        try {
            val oldPackages = SandBoxOld.getInstance().getOldSandBoxPackages(context)
            SandBoxOld.getInstance().upgradePackages(oldPackages, callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 升级旧版本app
     */
    fun upgradeOldPackageList(oldPackages: List<SandBoxOld.OldPackage>, callback: SandBoxOld.ProgressCallback) {
        try {
            SandBoxOld.getInstance().upgradePackages(oldPackages, callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 安装提取的APK
     */
    fun installFloatApkFromAssets(activity: Activity) {
        try {
            val apkFile = File(
                activity.getDir(
                    "temp_apk", Context.MODE_PRIVATE
                ), "temp-test.apk"
            )
            if (apkFile.exists()) {
                apkFile.delete()
            }
            val fos = FileOutputStream(apkFile)
            val `is` = activity.assets.open("test3-release.apk")
            val buffer = ByteArray(1024)
            var length: Int
            while (`is`.read(buffer).also { length = it } > 0) {
                fos.write(buffer, 0, length)
            }
            `is`.close()
            fos.close()
            installApkFile(apkFile, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取沙盒内所有用户已安装的应用列表
     */
    @Suppress("LocalVariableName")
    fun getInstalledInnerApps(): MutableList<SqPackageInfo> {
        try {
            val info_list: MutableList<SqPackageInfo> = ArrayList()
            val users = SqBoxCore.get().users
            if (users != null) {
                for (user in users) {
                    val installedPackages = SqBoxCore.get().getInstalledPackages(  /*PackageManager.GET_ACTIVITIES*/
                        0, user.id
                    )
                    // 特殊包优先，其次按uid和包名排序
                    installedPackages?.sortWith { o1, o2 ->
                        if (o1 == null || o2 == null || o1.applicationInfo == null) {
                            0
                        } else {
                            val weight1 = if (isSpecialPackage(o1)) -1 else 0
                            val weight2 = if (isSpecialPackage(o2)) -1 else 0
                            if (weight1 == weight2) {
                                val id1 = o1.applicationInfo.uid
                                val id2 = o2.applicationInfo.uid
                                if (id1 == id2) (o1.packageName ?: "").compareTo((o2.packageName ?: "")) else id1.compareTo(id2)
                            } else {
                                weight1.compareTo(weight2)
                            }
                        }
                    }
                    if (installedPackages != null) {
                        for (installedPackage in installedPackages) {
                            val sqPackageInfo = SqPackageInfo()
                            sqPackageInfo.packageInfo = installedPackage
                            sqPackageInfo.userId = user.id
                            info_list.add(sqPackageInfo)
                        }
                    }
                }
            }
            return info_list
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ArrayList()
    }

    /**
     * 获取旧沙盒中的应用
     */
    fun getOldPackages(context: Context): List<SandBoxOld.OldPackage> {
        try {
            return SandBoxOld.getInstance().getOldSandBoxPackages(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ArrayList()
    }

    fun isSandboxProcess(context: Context?, processName: String?): Boolean {
        if (TextUtils.isEmpty(processName)) {
            return false
        }
        if (context != null) {
            val arr = ":core,:push,:downloader,:mini,:QuickFoxVpnServic"
                .split(",")
                .toTypedArray()
            for (process in arr) {
                if (processName != null) {
                    if (processName.contains(process)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 获取用户排序应用信息
     */
    fun getSortInnerAppsByLocal(): List<SqPackageInfo> {
        // 1. 获取本地沙盒配置列表
        var localAppsList: List<BeanSandBoxSort>? = SharedPreferMagic.getInstance().getSandBoxAppSortNew()

        // 2. 新配置为空时从旧配置迁移，并清除旧数据
        if (localAppsList.isNullOrEmpty()) {
            val oldSortList = SharedPreferMagic.getInstance().getSandBoxAppSort()
            if (!oldSortList.isNullOrEmpty()) {
                localAppsList = oldSortList.map { BeanSandBoxSort(it, 0, false) }
                SharedPreferMagic.getInstance().saveSandBoxAppSort(null)
            }
        }

        // 3. 获取实际安装的应用列表
        val installedApps = getInstalledInnerApps()

        // 4. 过滤出实际安装的应用配置
        val validSortList = localAppsList.orEmpty().filter { sort ->
            installedApps.any { installedApp ->
                sort.packageName == installedApp.packageInfo.packageName && sort.userId == installedApp.userId
            }
        }

        // 5. 保存清理后的配置
        SharedPreferMagic.getInstance().saveSandBoxAppSortNew(validSortList)

        // 6. 按本地配置中的顺序排序
        return installedApps.sortedBy { installedApp ->
            validSortList.indexOfFirst {
                it.packageName == installedApp.packageInfo.packageName && it.userId == installedApp.userId
            }
        }
    }

    fun getAdPluginFile(context: Context): File {
        return File(context.getDir("adPluginApk", Context.MODE_PRIVATE), "adPlugin.apk")
    }

    fun getFloatApkFile(context: Context): File {
        return File(
            context.getDir(
                "sandbox_float_apk", Context.MODE_PRIVATE
            ), "sandbox_float.apk"
        )
    }

    fun isAbiCompatible(applicationInfo: ApplicationInfo): Boolean {
        val file = File(applicationInfo.sourceDir)
        val abiUtils = AbiUtils(file)
        if (!abiUtils.isEmptyAib()) { //包含原生库时必须有64位库才兼容
            if (!abiUtils.is64Bit()) {
                return false
            }
        }
        return true
    }

}
