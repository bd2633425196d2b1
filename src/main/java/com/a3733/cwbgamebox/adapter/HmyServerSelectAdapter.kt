/*
 * Shows server priority options as tappable cards where one option at a time is selected through
 * the inherited selectManager. Each card is styled by whether the option is VIP priority and by
 * its status and queue text. A tap first asks the onCheckCanSelect callback passed in by the
 * owner, and only marks the option selected if that callback returns true, so the owner can refuse
 * a choice.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.HmyGameConfigBean.BeanPriority
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.ItemHmyServerSelectBinding
import com.a3733.gamebox.util.select.SelectManager
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class HmyServerSelectAdapter(
    val activity: Activity,
    val onCheckCanSelect: (BeanPriority) -> Boolean,
) : SelectAdapter<BeanPriority>(activity) {

    init {
        // The mode is set in init so it is already in force before any row is bound or clicked.
        selectManager.setMode(SelectManager.Mode.SINGLE_MUST_ONE_SELECTED)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemHmyServerSelectBinding =
            DataBindingUtil.inflate(mActivity.layoutInflater, R.layout.item_hmy_server_select, parent, false)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemHmyServerSelectBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.tvTitle.text = item.title
            // VIP-priority items differ in four places: title color, card background, the VIP
            // badge, and the check-mark selector drawable.
            binding.tvTitle.setTextColor(
                if (item.is_vip_priority()) {
                    Color.parseColor("#A96328")
                } else activity.getColor(R.color.color_111111)
            )
            binding.cl.setBackgroundResource(
                if (item.is_vip_priority()) {
                    R.drawable.shape_gradient_fff7f0_white_str1_co6
                } else R.drawable.shape_white_str_co6
            )
            binding.ivVipSign.visibility = if (item.is_vip_priority()) View.VISIBLE else View.GONE
            binding.ivSelect.setImageResource(
                if (item.is_vip_priority()) {
                    R.drawable.selector_hmy_server_vip
                } else R.drawable.selector_hmy_server
            )
            // Status 0 gets the idle label and any other value the busy label. The selected state
            // and the orange color below apply only when status is exactly 1.
            binding.tvStatus.text = if (item.status == 0) "空闲" else "繁忙"
            binding.tvWait.text = item.queue_text
            binding.tvStatus.isSelected = 1 == item.status
            // The check mark mirrors the item's own isSelected flag, so a row's look follows the
            // selection state whenever it is rebound.
            binding.ivSelect.isSelected = item.isSelected
            val textColor = if (1 == item.status) Color.parseColor("#FF701D")
            else activity.getColor(com.mobile.auth.R.color.colorPrimary)
            binding.tvStatus.setTextColor(textColor)
            binding.tvWait.setTextColor(textColor)
            // Only the first tap in each 500 ms window is handled. When the callback returns
            // false, the current selection stays as it is.
            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { _ ->
                    if (onCheckCanSelect.invoke(item!!)) {
                        selectManager.setSelected(item, true)
                    }
                }
        }
    }
}
