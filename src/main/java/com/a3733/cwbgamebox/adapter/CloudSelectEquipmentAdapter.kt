/*
 * Lists devices to choose from with SelectAdapter's selection support. The SelectManager is set in
 * init so that exactly one device stays selected. Each row mirrors the bean's isSelected flag on
 * its root view's selected state. A tap first marks the bean selected in the SelectManager and
 * then passes it to onItemClick.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.ItemCloudSelectEquipmentBinding
import com.a3733.gamebox.util.select.SelectManager
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * @Des : 选择设备适配器
 */
class CloudSelectEquipmentAdapter(activity: Activity) :
    SelectAdapter<BeanCloudEquipment.EquipmentBean>(activity) {

    /**
     * Optional callback, invoked after the tapped bean has been selected; with null, taps only
     * change the selection.
     */
    var onItemClick: ((BeanCloudEquipment.EquipmentBean) -> Unit)? = null

    init {
        // Must run at construction, before any row is clicked, so every setSelected call follows
        // the single, must-keep-one rule.
        selectManager.setMode(SelectManager.Mode.SINGLE_MUST_ONE_SELECTED)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        // Inflates straight through DataBindingUtil with attachToParent false; the layout must
        // generate ItemCloudSelectEquipmentBinding for the cast to hold.
        return ItemHolder(
            DataBindingUtil.inflate<ViewDataBinding>(
                mActivity.layoutInflater,
                R.layout.item_cloud_select_equipment,
                parent,
                false
            ) as ItemCloudSelectEquipmentBinding
        )
    }

    inner class ItemHolder(val binding: ItemCloudSelectEquipmentBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val bean = getItem(position)
            binding.pos = position
            binding.bean = bean
            // Lets the layout's selected-state drawables follow the bean's flag each time the row
            // is rebound.
            binding.root.isSelected = bean.isSelected
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                    // Selection goes first, so onItemClick sees the bean already selected.
                    selectManager.setSelected(bean, true)
                    onItemClick?.invoke(bean)
                }
        }
    }
}
