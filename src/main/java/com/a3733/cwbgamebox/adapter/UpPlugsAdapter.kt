/*
 * Shows a game's built-in plugins as rows of icon, title and description, and handles no clicks.
 * onCreate inflates the plug row, and PlugHolder.onBind copies the item's three fields into it.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ItemGameDetailsPlugsBinding

class UpPlugsAdapter(activity: Activity) : BaseVBAdapter<JBeanGameDetail.BuiltInPlugins>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return PlugHolder(getBinding(parent, R.layout.item_game_details_plugs))
    }

    inner class PlugHolder(val binding: ItemGameDetailsPlugsBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position)
            // No placeholder drawable is passed for this icon load.
            GlideUtils.displayImage(mActivity, item.icon, binding.ivIcon)
            binding.tvTitle.text = item.title
            binding.tvDesc.text = item.desc
        }
    }

}
