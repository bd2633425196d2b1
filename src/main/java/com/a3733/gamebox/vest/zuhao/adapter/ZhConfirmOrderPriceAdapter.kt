/*
 * Shows the selectable price options on the confirm-order screen, each with a title and a price
 * fixed to two decimals. The chosen row is shown by setting its root view's selected state. A tap
 * updates selectedPos, calls the check listener with the position, then redraws all rows.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemZhConfirmOrderPriceBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhConfirmOrderLocalItem
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class ZhConfirmOrderPriceAdapter(activity: Activity) : BaseVBAdapter<ZhConfirmOrderLocalItem>(activity) {
    /**
     * Starts at 0, so the first price option is selected before any tap.
     */
    var selectedPos: Int = 0
    private var onItemCheckListener: ((pos: Int) -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(
            getBinding(
                parent, R.layout.item_zh_confirm_order_price
            ) as ItemZhConfirmOrderPriceBinding
        )
    }

    inner class ItemHolder(binding: ItemZhConfirmOrderPriceBinding) : HMBaseViewHolder(
        binding.root
    ) {
        val binding: ItemZhConfirmOrderPriceBinding

        init {
            this.binding = binding
        }

        override fun onBind(position: Int) {
            val item: ZhConfirmOrderLocalItem? = getItem(position)
            if (item == null) return

            binding.tvTitle.text = item.title
            // The price is always shown with two decimals; for example, 5.0 becomes "5.00" and is
            // shown as "￥5.00".
            val priceText = "%.2f".format(item.price)
            binding.tvPrice.text = "￥$priceText"
            // Only the selected flag changes here, so how a selected row looks depends on the
            // row's own state-based resources.
            binding.root.isSelected = selectedPos == position

            // The throttle drops further taps within one second of the first.
            RxView.clicks(binding.root).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { o: Any -> onItemClick(position, o) }
        }

        /**
         * selectedPos changes first so both the listener and the following redraw use the new
         * choice.
         */
        private fun onItemClick(position: Int, o: Any) {
            selectedPos = position
            getOnItemCheckListener()?.invoke(position)
            notifyDataSetChanged()
        }
    }

    fun getOnItemCheckListener(): ((pos: Int) -> Unit)? {
        return onItemCheckListener
    }

    fun setOnItemCheckListener(mOnItemCheckListener: ((pos: Int) -> Unit)?) {
        this.onItemCheckListener = mOnItemCheckListener
    }
}
