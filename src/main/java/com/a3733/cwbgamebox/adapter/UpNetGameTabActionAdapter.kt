/*
 * Shows category actions as an icon with a title and hands each tap back through onActionClick,
 * passing this adapter and the item. onBind sets the icon's aspect ratio from the item's scale
 * before it loads any image, then fills the title.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.ItemNetGameTabActionBinding

// 新版服的网游页分类管理
class UpNetGameTabActionAdapter(activity: Activity) : BaseVBAdapter<BeanAction>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_net_game_tab_action))
    }

    inner class ItemHolder(val binding: ItemNetGameTabActionBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            // The ratio is set on every bind, even for items that have no icon URL.
            binding.ivIcon.setRatio(item.scale.toFloat())
            if (item.iconUrl != null) {
                GlideUtils.displayImage(mActivity, item.iconUrl, binding.ivIcon, R.drawable.shape_place_holder)
            }
            binding.tvTitle.text = item.text1
            // No navigation happens here; what a tap does depends on onActionClick.
            binding.root.clickEventWithContext(item.click_id) {
                onActionClick(this@UpNetGameTabActionAdapter, item)
            }
        }
    }
}
