package com.a3733.gamebox.widget.dialog

import android.app.Activity
import android.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.magic.GalleryMagic
import com.a3733.gamebox.ui.up.bean.AppInfo

/** Changes a sandbox app's icon to a picture chosen from the gallery. */
class PluginIconSettingDialog(
    private val activity: Activity,
    private val info: AppInfo,
    private val callback: OnPluginIconCallback
) {

    fun interface OnPluginIconCallback {
        fun onIconCallback(path: String?)
    }

    fun show(): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(info.appName)
        .setMessage(R.string.sandbox_app_icon_msg)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.sandbox_app_icon_pick) { _, _ ->
            (activity as? AppCompatActivity)?.let {
                // Picking needs an AppCompatActivity; with any other activity the pick button only
                // closes the dialog.
                GalleryMagic.pickImage(it, object : GalleryMagic.GalleryCallback {
                    override fun onSuccess(path: String) = callback.onIconCallback(path)
                    // A failed pick is shown as a toast and never reaches the callback, so
                    // onIconCallback only gets a picked path.
                    override fun onFail(msg: String) = ToastUtils.show(activity, msg)
                })
            }
        }
        .show()
}
