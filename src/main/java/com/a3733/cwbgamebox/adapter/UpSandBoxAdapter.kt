package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.gameLibrary.SandBoxSplashActivity
import com.a3733.cwbgamebox.utils.SqPluginUtils
import com.a3733.cwbgamebox.widget.dialog.SandboxGameUpdateDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemUpSandboxPluginBinding
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.ui.up.bean.AppInfo
import com.a3733.gamebox.widget.dialog.PluginAliasSettingDialog
import com.a3733.gamebox.widget.dialog.PluginIconSettingDialog

/**
 * All apps of the sandbox (the unfolded sandbox section): icon and name as the user set them, the update mark
 * when the app's game has a newer version; a tap starts the app (asking first to update), a long press renames
 * it or changes its icon.
 */
class UpSandBoxAdapter(activity: Activity) : BaseVBAdapter<AppInfo>(activity) {

    val TAG = "UpSandBoxAdapter"

    init {
        setEnableFooter(false)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder =
        PluginHolder(getBinding(parent, R.layout.item_up_sandbox_plugin))

    inner class PluginHolder(val binding: ItemUpSandboxPluginBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            // With no item at this position the row is left as it was, so a recycled row keeps its
            // old content.
            val info = getItem(position) ?: return
            SqPluginUtils.loadIcon(mActivity, info.packageName, info.apkPath, binding.ivIcon, info.icon)
            SqPluginUtils.loadName(info.packageName, info.apkPath, binding.tvName, info.appName)
            val game = info.beanGame
            // The update button is shown and set up only for apps tied to a game. Otherwise it is
            // hidden and released, so a recycled row drops the previous app's game.
            binding.sBoxUpdateBtn.visibility = if (game == null) View.GONE else View.VISIBLE
            if (game != null) binding.sBoxUpdateBtn.init(mActivity, game, false) else binding.sBoxUpdateBtn.release()
            val onChoice = UpSandBoxAdapterPluginHolderOnBindClosure2x1(this@UpSandBoxAdapter, this, info)
            binding.root.setOnClickListener {
                // The update dialog comes first only when the game shows an update mark and update
                // tips are switched on. Otherwise the app starts at once.
                if (game != null && binding.sBoxUpdateBtn.isUpdateTagVisible && SharedPreferMagic.getInstance().isGameUpdateTips) {
                    SandboxGameUpdateDialog(mActivity).apply { setSimpleLister(onChoice) }.show()
                } else {
                    startUpdate(info)
                }
            }
            binding.root.setOnLongClickListener {
                // Returning true consumes the long press, so no click follows it.
                showLongPressDialog(info, position)
                true
            }
        }

        /** Starts the app in the sandbox as it is installed. */
        fun startUpdate(info: AppInfo) {
            SandBoxSplashActivity.startActivity(mActivity, info.packageName, info.userId, info.appName, info.versionCode)
        }

        private fun showLongPressDialog(info: AppInfo, position: Int) {
            val items = arrayOf(mActivity.getString(R.string.sandbox_app_rename), mActivity.getString(R.string.sandbox_app_icon))
            AlertDialog.Builder(mActivity).setItems(items) { _, which ->
                if (which == 0) {
                    PluginAliasSettingDialog(mActivity, info,
                        UpSandBoxAdapterPluginHolderShowLongPressDialogClosure1x1x4x1x1(this@UpSandBoxAdapter, position)).show()
                } else {
                    PluginIconSettingDialog(mActivity, info,
                        UpSandBoxAdapterPluginHolderShowLongPressDialogClosure1x1x5x1x1(this@UpSandBoxAdapter, info, position)).show()
                }
            }.show()
        }
    }
}
