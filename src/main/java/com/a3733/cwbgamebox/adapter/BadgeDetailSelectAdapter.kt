/*
 * Shows a row of badge icons where one is chosen at a time, built on SelectAdapter and its
 * selectManager. init puts the manager in SINGLE_MUST_ONE_SELECTED mode, each tap on an icon asks
 * the manager to select that position, and onBind draws every icon from the item's isSelected and
 * isHave() flags.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils

import com.a3733.cwbgamebox.bean.BeanBadge.BeanBadgeItem
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.ItemBadgeDetailSelectBinding
import com.a3733.gamebox.util.select.SelectManager
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class BadgeDetailSelectAdapter(activity: Activity) : SelectAdapter<BeanBadgeItem>(activity) {
    inner class ItemHolder(val binding: ItemBadgeDetailSelectBinding) : HMBaseViewHolder(binding.getRoot()) {

        override fun onBind(position: Int) {
            val item = getItem(position) as BeanBadgeItem
            // The link image is hidden for the first icon, so links appear only between
            // neighbouring icons.
            binding.ivLink.visibility = if (position == 0) View.GONE else View.VISIBLE
            if (item.icon_url != null) {
                GlideUtils.displayImage(mActivity, item.icon_url, binding.ivIcon, 0)
            }
            binding.llIcon.isSelected = item.isSelected
            // The selected badge is enlarged: 50 dp wide against 38 dp for the rest.
            binding.ivIcon.layoutParams.width = SizeUtils.dp2px((if (item.isSelected) 50 else 38).toFloat())
            // Badges the user has are drawn at 0.7 alpha, the others dimmer at 0.3.
            binding.ivIcon.alpha = if (item.isHave()) 0.7f else 0.3f

            // The position captured at bind time is the one selected; taps within 500 ms of each
            // other are dropped.
            RxView.clicks(binding.ivIcon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { onItemClick(position, it) }
        }

        private fun onItemClick(position: Int, o: Any?) {
            selectManager.setSelected(position, true)
        }

    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_badge_detail_select) as ItemBadgeDetailSelectBinding)
    }

    init {
        selectManager.setMode(SelectManager.Mode.SINGLE_MUST_ONE_SELECTED)
    }
}
