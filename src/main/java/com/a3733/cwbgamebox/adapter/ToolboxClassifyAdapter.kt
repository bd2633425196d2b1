/*
 * Shows a category list in which exactly one entry is selected at a time, enforced by the
 * selectManager mode. The selected row gets a white background, larger primary-coloured text and a
 * visible sign view. Tapping an unselected row moves the selection there and then passes its
 * position to the onClick callback.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanToolboxCate
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.ItemToolboxClassifyBinding
import com.a3733.gamebox.util.select.SelectManager
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class ToolboxClassifyAdapter(activity: Activity, val onClick: (Int) -> Unit) : SelectAdapter<BeanToolboxCate>(activity) {

    init {
        // With this mode the manager keeps exactly one selected item.
        selectManager.setMode(SelectManager.Mode.SINGLE_MUST_ONE_SELECTED)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ClassifyHolder(
            DataBindingUtil.inflate(
                mActivity.layoutInflater,
                R.layout.item_toolbox_classify,
                parent,
                false
            )
        )
    }

    inner class ClassifyHolder(val binding: ItemToolboxClassifyBinding) :
        HMBaseViewHolder(binding.root) {
        /**
         * Every style below switches on item.isSelected, so rows restyle whenever the adapter
         * rebinds them after a selection change.
         */
        override fun onBind(position: Int) {
            val item = getItem(position)
            itemView.setBackgroundResource(if (item.isSelected) R.color.white else R.color.transparent)
            binding.apply {
                tvTitle.text = item.title
                tvTitle.textSize = if (item.isSelected) 14f else 12f
                tvTitle.setTextColor(
                    mActivity.getColor(if (item.isSelected) R.color.colorPrimary else R.color.trade_grey888)
                )
                sign.visibility = if (item.isSelected) View.VISIBLE else View.GONE
                RxView.clicks(root).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                    // Taps on the row that is already selected do nothing, so onClick fires only
                    // when the selection actually changes.
                    if (!item.isSelected) {
                        // !item.isSelected is always true here, so this always selects the tapped
                        // position; onClick runs after the manager has updated.
                        selectManager.setSelected(position, !item.isSelected)
                        onClick(position)
                    }
                }
            }
        }
    }
}
