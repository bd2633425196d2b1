/*
 * Binds BeanAction entries into image rows. Each row loads iconUrl into an image whose ratio comes
 * from scale, and the whole row is made clickable. A click goes through clickEventWithContext with
 * the item's click_id, then on to onItemViewClick with the action code, text1, webUrl and this
 * adapter, so the result of a tap depends on the action code.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.ItemUpWelfareCenterPtflListBinding

/**
 * 打卡领币数据模块item
 */
class ClockInDataCoinActAdapter(activity: Activity) :
    BaseVBAdapter<BeanAction>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_up_welfare_center_ptfl_list)
            as ItemUpWelfareCenterPtflListBinding
        return PropGameHolder(binding)
    }

    /**
     * The fields are passed one by one rather than the whole item, and the adapter itself is
     * passed as the last argument to onItemViewClick.
     */
    private fun setItemViewClick(
        view: View,
        actionCode: Int,
        text1: String?,
        webUrl: String?,
        clickId: String?
    ) {
        view.clickEventWithContext(clickId) {
            onItemViewClick(
                actionCode,
                text1,
                webUrl,
                this@ClockInDataCoinActAdapter
            )
        }
    }

    inner class PropGameHolder(val binding: ItemUpWelfareCenterPtflListBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "NotifyDataSetChanged")
        override fun onBind(position: Int) {
            val item = getItem(position)
            // scale is converted to a Float before it is used as the ratio. The item type is
            // non-null, so getItem's result is used without a null check.
            binding.ivImage.setRatio(item.scale.toFloat())
            GlideUtils.displayImage(activity, item.iconUrl, binding.ivImage)
            setItemViewClick(
                binding.root,
                item.actionCode,
                item.text1,
                item.webUrl,
                item.click_id
            )
        }
    }
}
