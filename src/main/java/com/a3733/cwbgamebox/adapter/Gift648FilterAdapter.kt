package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanCate
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.Item648WelfareFilterBinding
import com.a3733.gamebox.util.select.SelectManager
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 免费648游戏列表的分类筛选，始终单选一项
 */
class Gift648FilterAdapter(activity: Activity) : SelectAdapter<BeanCate>(activity) {

    init {
        // Set in init, so the mode holds before any data arrives. One category stays selected at
        // all times.
        selectManager.setMode(SelectManager.Mode.SINGLE_MUST_ONE_SELECTED)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return CateHolder(getBinding(parent, R.layout.item_648_welfare_filter) as Item648WelfareFilterBinding)
    }

    inner class CateHolder(val binding: Item648WelfareFilterBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val cate: BeanCate = getItem(position)
            binding.tvFilter.text = cate.title
            // Text colour and background both follow the selected flag. Rebinding is what updates
            // them.
            binding.tvFilter.setTextColor(if (cate.isSelected()) Color.parseColor("#FF556D") else Color.WHITE)
            binding.tvFilter.setBackgroundResource(if (cate.isSelected()) R.drawable.shape_white_co6 else R.drawable.shape_white20_co6)
            // Taps within 500 ms of the first are dropped.
            RxView.clicks(binding.tvFilter)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // A tap on the selected category does nothing, so a second tap can never clear
                    // the selection.
                    if (!cate.isSelected) selectManager.setSelected(position, true)
                }
        }
    }
}
