/*
 * Shows coupon cards in a list. onCreate inflates item_up_coupon_list through the base adapter's
 * getBinding and wraps it in a CouponListHolder. That holder's onBind fills the amount, spending
 * threshold, remaining percentage and validity text from the BeanCoupon at its position. A tap on
 * a card is throttled, then goes through openCouponList to the coupon list screen for that
 * coupon's game.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanCoupon
import com.a3733.gamebox.databinding.ItemUpCouponListBinding
import com.a3733.gamebox.ui.coupon.mine.CouponListActivity
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class UpCouponListAdapter(activity: Activity) : BaseVBAdapter<BeanCoupon>(activity) {

    override fun onCreate(viewGroup: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(viewGroup, R.layout.item_up_coupon_list) as ItemUpCouponListBinding
        return CouponListHolder(binding)
    }

    inner class CouponListHolder(val binding: ItemUpCouponListBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) as BeanCoupon
            binding.tvAmount.text = item.money
            // The full_yuan_available format string gets reachMoney filled in as the spending
            // threshold.
            binding.tvDoorSill.text = String.format(mActivity.getString(R.string.full_yuan_available), item.reachMoney)
            // One remainPercent value drives both the progress bar and the percentage text, so the
            // two always agree.
            binding.progressBar.progress = item.remainPercent
            binding.tvRemain.text = String.format(mActivity.getString(R.string.up_remaining_percentage), item.remainPercent)
            binding.tvLimit.text = item.periodTitle
            // the first and last items get extra outer spacing
            if (position == 0) {
                // With a single item, position 0 takes this branch first, so that card gets only
                // the left margin.
                ViewUtil.setMarginLeft(binding.cl, SizeUtils.dp2px(18f))
            } else if (position == items.size - 1) {
                ViewUtil.setMarginRight(binding.cl, SizeUtils.dp2px(18f))
            } else {
                // Middle rows reset all margins, because a recycled view may still carry the
                // margin it got as a first or last row.
                ViewUtil.setMargins(binding.cl, 0, 0, 0, 0)
            }
            // throttleFirst keeps the first click and drops any more within 500 ms, so a double
            // tap opens the screen once.
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { openCouponList(this@UpCouponListAdapter, item, it) }
        }
    }

    private fun openCouponList(adapter: UpCouponListAdapter, coupon: BeanCoupon, obj: Any) {
        CouponListActivity.start(adapter.mActivity, coupon.gameId)
    }

}
