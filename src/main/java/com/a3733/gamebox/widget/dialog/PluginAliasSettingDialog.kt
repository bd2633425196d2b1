package com.a3733.gamebox.widget.dialog

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText
import com.a3733.cwbgamebox.utils.SqPluginUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.ui.up.bean.AppInfo

/** Renames a sandbox app (the name shown in the sandbox; empty: its own name again). */
class PluginAliasSettingDialog(
    private val activity: Activity,
    private val info: AppInfo,
    private val callback: OnAliasNameCallback
) {

    fun interface OnAliasNameCallback {
        fun onAliasName(isOk: Boolean)
    }

    fun show(): AlertDialog {
        val input = EditText(activity)
        // The field starts with the current alias, looked up by app name, user id and package.
        input.setText(SqPluginUtils.getAliasName(info.appName, info.userId, info.packageName))
        return AlertDialog.Builder(activity)
            .setTitle(R.string.sandbox_app_rename)
            .setView(input)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { _, _ ->
                SqPluginUtils.setAliasName(info.packageName, input.text.toString().trim())
                // Every confirm reports true, including an empty trimmed name; cancelling reports
                // nothing at all.
                callback.onAliasName(true)
            }
            .show()
    }
}
