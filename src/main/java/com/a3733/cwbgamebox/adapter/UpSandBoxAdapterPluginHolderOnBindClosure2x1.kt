/*
 * Handles the Boolean passed to a plugin row's update callback. When it is true, a toast is shown
 * and the row's sandbox update button is set up for the item's game and started. When it is false,
 * the item goes to the holder's own startUpdate.
 */
package com.a3733.cwbgamebox.adapter

import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.gamebox.ui.up.bean.AppInfo

internal class UpSandBoxAdapterPluginHolderOnBindClosure2x1(
    private val adapter: UpSandBoxAdapter,
    private val holder: UpSandBoxAdapter.PluginHolder,
    private val info: AppInfo
) : (Boolean) -> Unit {

    override fun invoke(isTrue: Boolean) {
        if (isTrue) {
            ToastUtils.show(adapter.mActivity, "开始更新")
            // 使用沙盒自定义更新按钮 ui 控制逻辑
            holder.binding.sBoxUpdateBtn
                .init(adapter.mActivity, info.getBeanGame(), true)
            holder.binding.sBoxUpdateBtn.startUpdate()
        } else {
            holder.startUpdate(info)
        }
    }
}
