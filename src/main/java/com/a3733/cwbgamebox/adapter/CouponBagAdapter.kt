/*
 * Binds coupon rows showing amount, usage condition, name and expiry date. The condition is a
 * no-threshold label when the coupon's type is 2. For any other type it is a format string filled
 * with reachMoney. The expiry time is formatted with TimeUtils.DATE_FORMAT and inserted into a
 * localized template.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.TimeUtils

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanCoupon
import com.a3733.gamebox.databinding.ItemCouponBagBinding

class CouponBagAdapter(val activity: Activity) : BaseVBAdapter<BeanCoupon>(activity){
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_coupon_bag) as ItemCouponBagBinding)
    }

    inner class ItemHolder(val binding: ItemCouponBagBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) as BeanCoupon
            binding.tvAmount.text = item.money
            // Type 2 ignores reachMoney entirely; any other type, say 1 with reachMoney "50",
            // fills the template's placeholder with "50".
            binding.tvLimit.text = if (item.type == 2) {
                activity.getString(R.string.no_threshold)
            } else {
                mActivity.getString(R.string.full_available_coupon_bag).format(item.reachMoney)
            }

            binding.tvName.text = item.title

            // formatTime turns expireTime into a date string, which then fills the placeholder of
            // valid_until_coupon_bag.
            binding.tvEffectiveTime.text = mActivity.getString(R.string.valid_until_coupon_bag).format(TimeUtils.formatTime(item.expireTime, TimeUtils.DATE_FORMAT))
        }
    }

}
