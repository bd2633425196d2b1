package com.a3733.gamebox.magic

import android.app.Activity
import android.content.Intent
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.gamebox.ICloudMsgListener
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame

/** The app's side of the cloud-phone plugin, a program of its own: starts it on a device and keeps the listener it hands in. */
object CloudPluginMagic {

    const val PLUGIN_PACKAGE = "com.a3733.cloudplugin"
    const val EXTRA_GAME_ID = "game_id"
    const val EXTRA_EQUIPMENT_ID = "equipment_id"

    /** The plugin's listener for cloud-device messages, set through CloudService. */
    var msgListener: ICloudMsgListener? = null

    /** The game the plugin last ran. */
    var lastGameId: String? = null

    /** Starts the plugin on device equipmentId with game; says so when the plugin isn't installed. */
    fun startCloud(activity: Activity, game: BeanGame, equipmentId: String?) {
        // Null when the plugin is not installed or has no launcher activity. On Android 11 and
        // later it is also null when package visibility hides the plugin from this app.
        val intent = activity.packageManager.getLaunchIntentForPackage(PLUGIN_PACKAGE)
        if (intent == null) {
            ToastUtils.show(activity, activity.getString(R.string.cloud_plugin_not_installed))
            return
        }
        // Set only once a launch intent exists, so a missing plugin leaves the previous game id in
        // place.
        lastGameId = game.id
        intent.putExtra(EXTRA_GAME_ID, game.id).putExtra(EXTRA_EQUIPMENT_ID, equipmentId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
