/*
 * Shows cloud feedback entries in a multi-select list, where each item's selection also sets the
 * angle of its row's arrow. The row's views are filled by data binding to the bean, and each tap
 * toggles the item through selectManager.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.bean.BeanCloudFeedback
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.ItemCloudFeedbackBinding
import com.a3733.gamebox.util.select.SelectManager
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class CloudFeedbackAdapter(activity: Activity) :
    SelectAdapter<BeanCloudFeedback.DataBean>(activity) {
    init {
        selectManager.setMode(SelectManager.Mode.MULTI)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = DataBindingUtil.inflate<ItemCloudFeedbackBinding>(
            mActivity.layoutInflater,
            R.layout.item_cloud_feedback,
            parent,
            false
        )
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemCloudFeedbackBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.bean = item
            // The arrow is turned 180 degrees for a selected item and left at 0 otherwise.
            binding.ivUnfold.rotation = if (item.isSelected) 180F else 0F
            // Each tap passes the inverse of the current flag, so an item with isSelected false is
            // sent true; further taps within 500 ms of the first are dropped.
            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe{ o: Any? ->
                    selectManager.setSelected(item, !item.isSelected)
                }
        }
    }
}
