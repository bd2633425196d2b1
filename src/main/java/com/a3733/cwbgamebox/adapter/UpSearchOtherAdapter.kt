/*
 * Lists coupons in search results; each row shows the amount, the minimum spend, the title and the
 * period. Clicking a row opens the coupon list for that coupon's game. CouponHolder reads each
 * coupon by position through the BaseVBAdapter's getItem.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanAllCoupon
import com.a3733.gamebox.databinding.ItemUpSearchCouponBinding
import com.a3733.gamebox.ui.coupon.mine.CouponListActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class UpSearchOtherAdapter(activity: Activity) :
    BaseVBAdapter<JBeanAllCoupon.DataBean.BeanAllCoupon>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return CouponHolder(
            getBinding(parent, R.layout.item_up_search_coupon)
        )
    }

    inner class CouponHolder(val binding: ItemUpSearchCouponBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.tvMoney.setText(item.getMoney())
            // Builds the threshold text; for example, a getReachMoney() of 100 gives 满100元可用.
            binding.tvReachMoney.text = "满${item.getReachMoney()}元可用"
            binding.tvRemark.setText(item.getTitle())
            binding.tvPeriod.setText(item.getPeriodTitle())
            // throttleFirst lets the first click through and drops any others within 500 ms.
            // isClickTooFast then applies the adapter's own check before navigating.
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { v ->
                    if (isClickTooFast()) {
                        return@subscribe
                    }
                    if (item != null) {
                        // The game id is converted to a string and passed along with true.
                        CouponListActivity.startWithCoupon(mActivity, item.getGameId().toString(), true)
                    }
                }
        }
    }
}
