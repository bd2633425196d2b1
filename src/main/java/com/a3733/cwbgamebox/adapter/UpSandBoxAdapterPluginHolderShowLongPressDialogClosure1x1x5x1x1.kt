/*
 * Icon dialog callback: it logs the chosen path, stores it for the plugin keyed by package name
 * and app name, then rebinds the row. A null path is logged and passed on unchanged.
 */
package com.a3733.cwbgamebox.adapter

import com.a3733.cwbgamebox.utils.SqPluginUtils
import com.a3733.gamebox.ui.up.bean.AppInfo
import com.a3733.gamebox.util.DebugUtils
import com.a3733.gamebox.widget.dialog.PluginIconSettingDialog

class UpSandBoxAdapterPluginHolderShowLongPressDialogClosure1x1x5x1x1(
    private val adapter: UpSandBoxAdapter,
    private val info: AppInfo,
    private val position: Int
) : PluginIconSettingDialog.OnPluginIconCallback {

    override fun onIconCallback(path: String?) {
        DebugUtils.log(adapter.TAG, "onIconCallback " + path)
        SqPluginUtils.setPluginIcon(info.getPackageName(), info.getAppName(), path)
        // This runs after setPluginIcon, so the row is redrawn only once the new path has been
        // handed over.
        adapter.notifyItemChanged(position)
    }
}
