/*
 * Either launches a game's sandbox splash screen or shows an install dialog for it. installGame
 * chooses between the two, and showInstallDialog owns the single installDialog, replacing any
 * earlier one. appName records which app the open dialog is for, so a second request for the same
 * name keeps that dialog. Dismissal, whether by the user or when an activity is destroyed, clears
 * appName.
 */
package com.a3733.cwbgamebox.utils

import android.app.Activity
import android.content.DialogInterface
import cn.luhaoming.libraries.util.ActivityUtils
import com.a3733.cwbgamebox.ui.gameLibrary.SandBoxSplashActivity
import com.a3733.cwbgamebox.widget.dialog.SandboxInstallDialog
import com.a3733.gamebox.bean.BeanGame
import com.blankj.utilcode.util.Utils

class SandboxDialogUtils {
    companion object {
        private var instance: SandboxDialogUtils? = null
            /**
             * Creates the shared instance on first read. getInstance is synchronized, so two
             * threads calling it do not each create one.
             */
            @JvmName("instanceOrNew") get() {
                if (field == null) {
                    field = SandboxDialogUtils()
                }
                return field
            }

        @Synchronized
        fun getInstance(): SandboxDialogUtils {
            return instance!!
        }
    }


    private var installDialog: SandboxInstallDialog? = null
    private var appName: String? = null

    fun installGame(activity: Activity?, downloadGame: BeanGame?) {
        if (downloadGame == null)return
        if (ActivityUtils.isInvalid(activity)) return
        val sandboxMagic = SandboxMagic
        // Both checks use sandbox user id 0. An installed game with no update available is only
        // launched, not reinstalled.
        if (sandboxMagic.isPackageInstalled(downloadGame.packageName,0) && !sandboxMagic.isUpdateAvailable(
                downloadGame.packageName, 0, downloadGame.versionCode.toLong()
            )
        ) {
            // 已安装，仅启动
            SandBoxSplashActivity.startActivity(
                activity!!,
                downloadGame.packageName,
                0,
                downloadGame.title,
                downloadGame.versionCode
            )
        } else {
            showInstallDialog(activity, downloadGame.title)
            // The game is passed only if the dialog actually showed, which is not the case when
            // showInstallDialog returned early for an invalid activity.
            if (installDialog != null && installDialog!!.isShowing) {
                installDialog!!.setDownloadGame(downloadGame)
            }
        }
    }

    fun showInstallDialog(activity: Activity?, appName: String?) {
        if (ActivityUtils.isInvalid(activity)) return
        if (installDialog != null && installDialog!!.isShowing && this.appName == appName)return
        try {
            // Each call that gets past the guard registers a callback. The callback dismisses the
            // dialog when an activity is destroyed and then asks to be removed.
            com.blankj.utilcode.util.ActivityUtils.addActivityLifecycleCallbacks(object : Utils.ActivityLifecycleCallbacks() {
                override fun onActivityDestroyed(activity: Activity) {
                    dismissDialog()
                    com.blankj.utilcode.util.ActivityUtils.removeActivityLifecycleCallbacks(activity,this)
                }
            })
        }catch (e: Exception){
            e.printStackTrace()
        }
        // Any earlier dialog is closed before the new one replaces the reference, so it is not
        // left open without a handle.
        dismissDialog()
        this.appName = appName
        installDialog = SandboxInstallDialog(activity!!)
        installDialog?.setOnDismissListener { dialog -> onDialogDismiss(dialog) }
        installDialog?.show()
        installDialog?.setAppName(appName)
    }

    fun dismissDialog() {
        try {
            appName = ""
            if (installDialog?.isShowing == true) {
                installDialog?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onDialogDismiss(dialog: DialogInterface?) {
        appName = ""
    }

}
