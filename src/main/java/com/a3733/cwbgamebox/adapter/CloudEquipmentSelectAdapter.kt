/*
 * Shows cloud devices as a single-choice list built on SelectAdapter, whose selectManager holds
 * the choice. Each row shows the device title and its expiry text, and also the attached cloud
 * game's title when there is one. Tapping a row asks selectManager to select that device.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.ItemPlayCloudEquipmentSelectBinding
import com.a3733.gamebox.util.select.SelectManager
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class CloudEquipmentSelectAdapter(activity: Activity) :
    SelectAdapter<BeanCloudEquipment.EquipmentBean>(activity) {

    init {
        // The mode is set in init so that it is in place before any row is bound or tapped.
        selectManager.setMode(SelectManager.Mode.SINGLE_MUST_ONE_SELECTED)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = DataBindingUtil.inflate<ItemPlayCloudEquipmentSelectBinding>(
            mActivity.layoutInflater,
            R.layout.item_play_cloud_equipment_select,
            parent,
            false
        )
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemPlayCloudEquipmentSelectBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.tvTitle.text = item.title
            binding.tvStatus.text = item.expire_desc
            // The status text is marked selected only when expire_code is exactly 1; any other
            // value, such as 0, clears the mark.
            binding.tvStatus.isSelected = 1 == item.expire_code
            binding.ivSelect.isSelected = item.isSelected
            // The game title is hidden when no game is attached, and the setText below then
            // receives null.
            binding.tvCloudGameTitle.visibility = if (item.game == null) View.GONE else View.VISIBLE
            binding.tvCloudGameTitle.setText(item.game?.title)
            // Taps always request selection, never deselection, so tapping the chosen row again
            // does not clear it; only the first tap in each 500 ms window counts.
            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { o: Any? ->
                    selectManager.setSelected(item, true)
                }
        }
    }
}
