/*
 * Shows search suggestions as BeanGame rows through data binding. It passes each game and its
 * position to the item_cloud_search_think layout. A tap on a row sends only that game's title to
 * the clickListener given at construction.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemCloudSearchThinkBinding
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * @Des : 搜索联想Adapter
 */
class CloudSearchThinkAdapter(activity: Activity, val clickListener: (String) -> Unit) :
    BaseVBAdapter<BeanGame>(activity) {

    val activity: Activity = activity

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(
            getBinding(parent, R.layout.item_cloud_search_think) as ItemCloudSearchThinkBinding
        )
    }

    inner class ItemHolder(val binding: ItemCloudSearchThinkBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.game = item
            // The position is exposed to the layout as the pos variable.
            binding.pos = position
            // A 500 ms throttleFirst lets only the first tap in each window reach clickListener.
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                clickListener.invoke(item.title)
            }
        }
    }
}
