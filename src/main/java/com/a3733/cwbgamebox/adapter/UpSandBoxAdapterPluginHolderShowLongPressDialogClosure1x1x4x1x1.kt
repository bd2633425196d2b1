/*
 * Alias dialog callback: it ignores isOk and always refreshes the row at the captured position, so
 * that row rebinds.
 */
package com.a3733.cwbgamebox.adapter

import com.a3733.gamebox.widget.dialog.PluginAliasSettingDialog

class UpSandBoxAdapterPluginHolderShowLongPressDialogClosure1x1x4x1x1(
    private val adapter: UpSandBoxAdapter,
    private val position: Int
) : PluginAliasSettingDialog.OnAliasNameCallback {

    override fun onAliasName(isOk: Boolean) {
        adapter.notifyItemChanged(position)
    }
}
