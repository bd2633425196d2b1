/*
 * Binds each open-server section to a titled row that holds a nested two-column grid of its
 * servers. Every bind builds a fresh DetailOpenServerInnerAdapter, resets the grid's spacing
 * decoration and hands the section's server list to that new adapter, so a recycled row never
 * keeps a previous section's servers.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanServerSection
import com.a3733.gamebox.databinding.ItemDetailOpenServerBinding
import com.blankj.utilcode.util.SizeUtils

class DetailOpenServerAdapter(activity: Activity) : BaseVBAdapter<BeanServerSection>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding<ItemDetailOpenServerBinding>(parent, R.layout.item_detail_open_server))
    }

    inner class ItemHolder(val binding: ItemDetailOpenServerBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val bean = getItem(position) ?: return

            binding.tvTitle.text = bean.title

            val innerAdapter = DetailOpenServerInnerAdapter(mActivity)
            // A recycled holder already carries the decoration from an earlier bind. Removing it
            // first keeps exactly one, where each rebind would otherwise stack another spacing
            // decoration.
            if (binding.mRecyclerView.itemDecorationCount > 0) {
                binding.mRecyclerView.removeItemDecorationAt(0)
            }
            binding.mRecyclerView.addItemDecoration(
                RecycleViewItemDecoration(
                    SizeUtils.dp2px(12f),
                    SizeUtils.dp2px(9f),
                    false,
                )
            )
            // Nested scrolling is turned off so the inner grid does not take part in the outer
            // list's scrolling.
            binding.mRecyclerView.isNestedScrollingEnabled = false
            binding.mRecyclerView.layoutManager = GridLayoutManager(mActivity, 2)
            binding.mRecyclerView.adapter = innerAdapter
            innerAdapter.setEnableFooter(false)
            // Passes true as the second flag, unlike the comment reply listener, which passes
            // false.
            innerAdapter.addItems(bean.servers, true)
        }
    }
}
