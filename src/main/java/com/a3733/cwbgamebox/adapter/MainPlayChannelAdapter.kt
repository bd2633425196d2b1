/*
 * Binds a list of ShowInfoBean entries, each row showing only the entry's name in a text view.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanUpHomeTab
import com.a3733.gamebox.databinding.ItemMainPlayChannelBinding

class MainPlayChannelAdapter(val activity: Activity) : BaseVBAdapter<BeanUpHomeTab.ShowInfoBean>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_main_play_channel) as ItemMainPlayChannelBinding
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemMainPlayChannelBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            // Text is the only view this row sets. No click handling is attached here.
            binding.tvName.text = item.name
        }
    }
}
