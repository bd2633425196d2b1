/*
 * Binds each rental listing row to its title, rounded cover image and price. Tapping the row opens
 * the detail screen by the item's id, and tapping the tvZh view opens order confirmation with the
 * whole item. Both click streams are throttled so only the first tap in each one-second window
 * gets through.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZuHao7Binding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhConfirmOrderActivity
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class MainZuHao7Adapter(val activity: Activity) : BaseVBAdapter<ZhItemBean>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        // The cast holds only if getBinding inflates item_main_zu_hao7 into its generated binding
        // class; any other layout here would fail with a ClassCastException.
        return ItemHolder(getBinding(parent, R.layout.item_main_zu_hao7) as ItemMainZuHao7Binding)
    }

    inner class ItemHolder(binding: ItemMainZuHao7Binding) : HMBaseViewHolder(binding.root) {
        val binding: ItemMainZuHao7Binding

        init {
            this.binding = binding
        }

        override fun onBind(position: Int) {
            val item = getItem(position)
            // A missing item returns before any view or click handler is touched.
            if (item == null) return

            binding.tvTitle.text = item.newstext
            GlideUtils.loadRoundImage(
                mActivity, item.titlepic, binding.ivIcon, 10f, R.drawable.shape_place_holder10
            )
            // The price is joined to the currency sign as-is, with no rounding or decimal
            // formatting.
            binding.tvUnitPrice.text = "￥" + item.price
            // throttleFirst lets the first click through and drops any further clicks for the next
            // 1000 ms. This keeps a quick double tap from starting the detail screen twice.
            RxView.clicks(binding.root).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { o: Any -> openDetail(item, o) }
            // The order button has its own throttle, separate from the row's, so it can fire even
            // while a row click is inside its one-second window.
            RxView.clicks(binding.tvZh).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { o: Any ->
                    openConfirmOrder(
                        item, o
                    )
                }
        }

        private fun openDetail(item: ZhItemBean, o: Any) {
            ZuHaoDetailActivity.start(mActivity, item.id)
        }

        private fun openConfirmOrder(item: ZhItemBean, o: Any) {
            // The whole item is passed on, not just its id, so the confirm screen gets the
            // listing's fields directly.
            ZhConfirmOrderActivity.start(activity, item)
        }
    }
}
