/*
 * Shows the payment methods on the confirm-order screen as a single-choice list marked by a tick
 * icon. A row tap stores the position in selectedPos, calls the check listener with it, then
 * redraws every row. The tapped row gets the pressed tick and all others get the normal one.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemZhConfirmOrderPaymentBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhConfirmOrderLocalItem
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 确认订单支付方式adapter
 */
@SuppressLint("CheckResult", "SetTextI18n")
class ZhConfirmOrderPaymentAdapter(activity: Activity) : BaseVBAdapter<ZhConfirmOrderLocalItem>(activity) {

    /**
     * Defaults to 0, so the first payment method is ticked before the user chooses. Setting it
     * from outside does not redraw the rows by itself.
     */
    var selectedPos: Int = 0
    /**
     * Optional callback that receives the tapped position. It is read through
     * getOnItemCheckListener and set through setOnItemCheckListener.
     */
    private var onItemCheckListener: ((pos: Int) -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(
            parent, R.layout.item_zh_confirm_order_payment) as ItemZhConfirmOrderPaymentBinding)
    }

    inner class ItemHolder(binding: ItemZhConfirmOrderPaymentBinding) : HMBaseViewHolder(
        binding.root
    ) {
        val binding: ItemZhConfirmOrderPaymentBinding

        init {
            this.binding = binding
        }

        override fun onBind(position: Int) {
            val item = getItem(position)
            if (item == null) return

            binding.tvTitle.text = item.title
            binding.ivIcon.setImageResource(item.resId)
            // The tick is set as the background, not the image, and each bind sets it again for
            // both states so recycled rows stay correct.
            binding.ivTick.setBackgroundResource(
                if (selectedPos == position) R.mipmap.ic_zh_pay_tick_p else R.mipmap.ic_zh_pay_tick_n
            )
            // Only the first tap in each 1000 ms window reaches onItemClick.
            RxView.clicks(binding.root).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { o: Any -> onItemClick(position, o) }
        }

        /**
         * The listener runs before the redraw, so it sees the new selectedPos while the old tick
         * is still on screen.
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

    fun setOnItemCheckListener(onItemCheckListener: ((pos: Int) -> Unit)?) {
        this.onItemCheckListener = onItemCheckListener
    }
}
