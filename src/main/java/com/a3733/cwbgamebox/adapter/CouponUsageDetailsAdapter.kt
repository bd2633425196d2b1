/*
 * Binds coupon usage records into rows showing the payment title, the creation time and the
 * amount. Each value is copied directly from the bean's text fields, without any formatting or
 * checks for empty values.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.bean.BeanCouponUsageDetails
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemCouponUsageDetailsBinding

/**
 * The constructor's mActivity becomes a property and is also passed on to BaseVBAdapter.
 */
class CouponUsageDetailsAdapter(val mActivity: Activity) : BaseVBAdapter<BeanCouponUsageDetails.ItemBean>(mActivity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_coupon_usage_details) as ItemCouponUsageDetailsBinding)
    }

    inner class ItemHolder(val binding: ItemCouponUsageDetailsBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) as BeanCouponUsageDetails.ItemBean
            binding.tvTitle.text = item.pay_title
            binding.tvLimit.text = item.create_time_text
            binding.tvAmount.text = item.amount_text
        }
    }

}
