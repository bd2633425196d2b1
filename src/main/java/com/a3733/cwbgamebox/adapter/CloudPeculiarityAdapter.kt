/*
 * Fills one row for each BeanCloudOnHook.Peculiarity. The adapter hands each bean to the
 * item_cloud_on_hook_peculiarity data-binding layout, and that layout's binding expressions decide
 * what the row shows. The adapter holds no state of its own and handles no clicks.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.bean.BeanCloudOnHook
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemCloudOnHookPeculiarityBinding

/**
 * @Des : 云游戏挂机独特性adapter
 */
class CloudPeculiarityAdapter(activity: Activity) : BaseVBAdapter<BeanCloudOnHook.Peculiarity>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(
            getBinding(
                parent,
                R.layout.item_cloud_on_hook_peculiarity
            ) as ItemCloudOnHookPeculiarityBinding
        )
    }

    inner class ItemHolder(val binding: ItemCloudOnHookPeculiarityBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position)
            // Every displayed field comes from this single bean variable, so layout changes need
            // no code change here.
            binding.bean = item
        }
    }
}
