/*
 * Starts simulator games through a plugin package that runs inside a sandbox. `startSimulatorGame`
 * stops the plugin if a different game id is running, waits one second, and then calls
 * `startFromGame`. That call starts the local server, converts the game, and hands it to
 * `prepareAndStart`. `prepareAndStart` reads the simulator info that
 * `getSimulatorPluginLastVersion` cached under `sharedPrefKey`. It then either launches the
 * installed plugin or downloads and installs a newer APK and launches afterwards. The launch
 * bundle carries the game as JSON and the server's binder, so `simulatorServer` is shared by every
 * launch.
 */
package com.a3733.gamebox.magic

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.FileUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.bean.BeanSimulatorInfo
import com.a3733.cwbgamebox.bean.BeanSimulatorPackage
import com.a3733.cwbgamebox.event.GameStartEvent
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.cwbgamebox.widget.dialog.DownloadSmltDialog
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.SmltBeanGame
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.a3733.gamebox.plugin.SimulatorServer
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.util.DebugUtils
import com.blankj.utilcode.util.GsonUtils
import java.io.File

object SimulatorPluginMagic {

    /**
     * Set by `prepareAndStart` before the version check and returned by `getCurrentSmltGame`.
     */
    var smltGame: SmltBeanGame? = null
    var runningGameId: String? = null//当前正在运行的游戏
    /**
     * Re-parsed from preferences on every `prepareAndStart`; if parsing throws, the previous value
     * stays.
     */
    var beanSimulatorInfo: BeanSimulatorInfo? = null
    /**
     * Kept so that `downloadAndInstall` can dismiss a dialog that is still showing before it opens
     * a new one.
     */
    var downloadDialog: DownloadSmltDialog? = null

    var simulatorServer: SimulatorServer = SimulatorServer()
    var apkFile: File? = null


    val pluginPackage = "com.kuaiyou.ios.app"
    /**
     * The JSON written here by `getSimulatorPluginLastVersion` is read back by `prepareAndStart`.
     */
    val sharedPrefKey = "SMLT_INFO"

    fun startService(context: Context?): Boolean {
        return simulatorServer.start(context)
    }

    fun getSimulatorPluginLastVersion(activity: Activity?) {
        // On success the simulator info is stored as JSON. A null `simulatorInfo` leaves the
        // cached value untouched, and errors are only logged.
        HttpApi.getInstance().getSimulatorPlugin(activity, "1", object : ResponseListener<BeanSimulatorPackage>() {
            override fun onOk(bsp: BeanSimulatorPackage?) {
                DebugUtils.log("getSimulatorPlugin", "onOk " + bsp?.data?.simulatorInfo?.toString())
                bsp?.data?.simulatorInfo?.run {
                    SharedPreferMagic.getInstance()
                        .putString(sharedPrefKey, GsonUtils.toJson(this))
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                DebugUtils.log("getSimulatorPlugin", "onNg errCode = " + errCode + "  errMsg = " + errMsg)
            }
        })
    }

    fun isSimulatorGame(game: BeanGame?): Boolean {
        return "140" == game?.classid
    }

    fun isSimulatorTask(information: DownloadInfo?): Boolean {
        return "140" == information?.classid
    }


    fun getCurrentSmltGame() = smltGame

    fun getCurrentGameId(): String? = runningGameId

    fun setCurrentGameId(gameId: String?) {
        // `runningGameId` changes only through this setter; `startSimulatorGame` reads it but
        // never sets it.
        runningGameId = gameId

    }

    fun startSimulatorGame(activity: Activity?, game: BeanGame?) {
        DebugUtils.log(
            "SimulatorPluginMagic",
            "startSimulatorGame " + runningGameId + "   gameId= " + game?.id
        )
        // Example: running "12" and starting "34" stops the plugin, shows progress and starts
        // after 1000 ms. A null or empty running id, or the same id, starts at once. Failures
        // while stopping are caught, so the launch still goes ahead.
        if (!runningGameId.isNullOrEmpty() && runningGameId != game?.id) {
            try {
                DebugUtils.log("SimulatorPluginMagic", "startSimulatorGame killAppByPkg")
                SandboxMagic.stopAndClearPackage(pluginPackage, 0)
                DebugUtils.log("SimulatorPluginMagic", "startSimulatorGame killAppByPkg.END")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            ProgressDialogUtils.show(activity, "游戏加载中...")

            // The delayed start is posted on the activity's content view, so it runs only if that
            // view can be found.
            activity?.window?.decorView?.findViewById<View>(android.R.id.content)
                ?.postDelayed({
                    ProgressDialogUtils.dismiss()
                    startFromGame(activity, game)
                }, 1000)
        } else {
            startFromGame(activity, game)
        }
    }

    fun startFromGame(activity: Activity?, game: BeanGame?) {
        // The server is started on every launch. The start event is posted only for a logged-in
        // user, and `prepareAndStart` repeats the login check and opens the login screen
        // otherwise.
        simulatorServer.start(activity)
        val smltBeanGame = SmltBeanGame.beanGame2SmltGameInfo(game)
        if (UserMagic.getInstance().isLoggedIn()) RxBus.getDefault().post(GameStartEvent(game))
        prepareAndStart(activity, smltBeanGame)
    }

    /**
     * Unlike `prepareAndStart`, this skips the version and install checks and launches the plugin
     * directly with an optional toast text.
     */
    fun launchIfLoggedIn(activity: Activity?, smltBeanGame: SmltBeanGame?, toast: String? = null) {
        if (!UserMagic.getInstance().isLoggedIn()) {
            LoginActivity.start(activity)
            return
        }
        launchSimulatorPlugin(smltBeanGame, toast)
    }

    fun prepareAndStart(activity: Activity?, game: SmltBeanGame?) {
        if (!UserMagic.getInstance().isLoggedIn()) {
            LoginActivity.start(activity)
            return
        }
        try {
            val info =
                SharedPreferMagic.getInstance().getString(sharedPrefKey, "")
            beanSimulatorInfo =
                GsonUtils.fromJson(info, BeanSimulatorInfo::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
        }


        // The login check runs before this null check, so a null activity can still reach
        // `LoginActivity.start`.
        if (game == null || activity == null) return
        smltGame = game

        if (hasValidSimulatorInfo()) {
            // The version is part of the file name; for example, version 7 gives
            // `filesDir/SMLT_APK/smlt_7.apk`, so each version downloads to its own file.
            apkFile = File(
                activity.filesDir,
                "SMLT_APK/smlt_" + beanSimulatorInfo?.version + ".apk"
            )
            val simulatorPackageName = pluginPackage
            if (SandboxMagic.isPackageInstalled(
                    simulatorPackageName,
                    0
                )
            ) {
                val plugin = SandboxMagic.getPackageInfo2(
                    simulatorPackageName,
                    0
                )
                // Missing package info counts as version 0. Example: installed 5 against cached 6
                // leads to a download; installed 6 or higher launches at once.
                if ((plugin?.versionCode ?: 0) >= (beanSimulatorInfo?.version ?: 0)) {
                    DebugUtils.log("startSimulatorGame", "launchSimulatorPlugin")
                    launchSimulatorPlugin(game)
                } else {
                    // `deleteOnExit` only schedules deletion for when the VM exits; the download
                    // that follows writes to the same path.
                    apkFile?.deleteOnExit()
                    DebugUtils.log(
                        "startSimulatorGame",
                        "beanSimulatorInfo?.version = " + beanSimulatorInfo?.version
                    )
                    downloadAndInstall(
                        game,
                        activity,
                        apkFile,
                        beanSimulatorInfo?.down_url
                    )
                }
            } else {
                apkFile?.deleteOnExit()
                DebugUtils.log(
                    "startSimulatorGame",
                    "beanSimulatorInfo?.version = " + beanSimulatorInfo?.version
                )
                downloadAndInstall(game, activity, apkFile, beanSimulatorInfo?.down_url)
            }
        } else {
            // 没有有效的模拟器信息，不下载，已安装时直接拉起
            val simulatorPackageName = pluginPackage
            // With no valid info and no installed plugin, nothing happens and no message is shown.
            if (SandboxMagic.isPackageInstalled(simulatorPackageName, 0)
            ) {
                launchSimulatorPlugin(game)
            }
        }
    }

    /**
     * 直接拉起模拟器插件
     */
    private fun launchSimulatorPlugin(smltGame: SmltBeanGame?, toast: String? = null) {
        try {
            Log.e(
                "lemuroid_start",
                "simulatorapp SimulatorPluginMagic launchSimulatorPlugin " + simulatorServer.serverApi.userId
            )
            DebugUtils.log(
                "launchSimulatorPlugin",
                "simulatorServer.iSimulatorServerAPI = " + simulatorServer.serverApi
            )
            val simulatorPackageName = pluginPackage
            // The bundle holds the game JSON, the server binder and the toast. Any exception
            // during the launch is caught and printed.
            SandboxMagic.launchPackageWithExtra(
                simulatorPackageName, 0, "EXTRA_GAME_INFO",
                Bundle().also {
                    it.putString("EXTRA_GAME_INFO", GsonUtils.toJson(smltGame))
                    it.putBinder(
                        "EXTRA_SMLT_SERVER",
                        simulatorServer.serverApi?.asBinder()
                    )
                    it.putString("toast", toast)
                }.also {
                    Log.e("lemuroid_start", "simulatorapp SimulatorPluginMagic launchSimulatorPlugin2 " + GsonUtils.toJson(smltGame))
                }
            )

        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Valid means the info is present, `down_url` is non-empty and `version` is greater than 0.
     */
    private fun hasValidSimulatorInfo() = beanSimulatorInfo != null
            && (beanSimulatorInfo?.down_url?.length ?: 0) > 0
            && (beanSimulatorInfo?.version ?: 0) > 0


    /**
     * 下载并安装模拟器插件, success 了之后启动插件游戏
     */
    private fun downloadAndInstall(
        game: SmltBeanGame?,
        activity: Activity?,
        file: File?, url: String?
    ) {
        if (activity == null) return
        // The earlier dialog is dismissed and the field is then overwritten with the new one.
        if (downloadDialog != null && downloadDialog!!.isShowing) {
            downloadDialog!!.dismiss()
        }

        DownloadSmltDialog(activity)
            .apply { downloadDialog = this }
            .also { it.show() }

        DebugUtils.print("模拟器下载  path = " + file?.absolutePath + "   url = " + url)
        SimpleDownloadMagic()
            .with(activity)
            .setSavePath(file?.absolutePath)
            .setUrl(url)
            .setListener(object : SimpleDownloadMagic.DownloadListener {
                override fun onStart() {
                }

                override fun onProgress(progress: Int) {
                    downloadDialog?.setProgress(progress)
                }

                // An install failure is caught and printed, and the plugin is launched anyway.
                override fun onSuccess(file: File?) {
                    DebugUtils.print("模拟器下载 成功！")
                    try {
                        SandboxMagic.installApkFile(file, 0)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    downloadDialog?.dismiss()
                    launchSimulatorPlugin(game)
                }

                override fun onFailed(code: Int, msg: String?) {
                    // On failure the partial file is deleted, the dialog is closed and a toast is
                    // shown; no launch follows.
                    FileUtils.delete(file)
                    DebugUtils.print("模拟器下载 失败  下载失败！》》》msg=$msg")
                    downloadDialog?.dismiss()
                    ToastUtils.show(activity, "模拟器下载失败! $msg")
                }

            })
            .start()
    }


}
