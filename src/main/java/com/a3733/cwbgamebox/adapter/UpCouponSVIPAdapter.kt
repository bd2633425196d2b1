/*
 * Shows SVIP coupons, one row per BeanAllCoupon. Each row shows the amount, threshold, title and
 * period. The row's action view is set up with the SVIP check, a background and the coupon. When
 * the action view reports back, the whole adapter is redrawn.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanAllCoupon
import com.a3733.gamebox.databinding.ItemUpCouponSvipBinding

class UpCouponSVIPAdapter(activity: Activity) : BaseVBAdapter<JBeanAllCoupon.DataBean.BeanAllCoupon>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_up_coupon_svip) as ItemUpCouponSvipBinding
        return CouponHolder(binding)
    }

    inner class CouponHolder(
        val binding: ItemUpCouponSvipBinding
    ) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) as JBeanAllCoupon.DataBean.BeanAllCoupon
            binding.tvMoney.text = item.money
            // Builds the threshold text, so a reachMoney of "100" reads "满100元可用".
            binding.tvReachMoney.text = "满" + item.reachMoney + "元可用"
            binding.tvRemark.text = item.title
            binding.tvPeriod.text = item.periodTitle
            binding.tvAction.isCheckSvip = true
            binding.tvAction.setBackgroundResource(R.drawable.bg_coupon_svip_btn)
            // The callback ignores both arguments and calls notifyDataSetChanged, which rebinds
            // every visible row, not just this one.
            binding.tvAction.setCoupon(item) { _, _ -> this@UpCouponSVIPAdapter.notifyDataSetChanged() }
        }
    }
}
