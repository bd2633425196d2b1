package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.BeanCoupon
import com.a3733.gamebox.databinding.ItemGet648WelfareBinding

/**
 * 一键领取648福利后领到的礼包(BeanCard)和代金券(BeanCoupon)
 */
class Get648WelfareAdapter(val activity: Activity) : BaseVBAdapter<Any>(activity) {

    /**
     * All items share one row layout; only the texts differ by item type.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_get_648_welfare) as ItemGet648WelfareBinding
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemGet648WelfareBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            // Items are BeanCard or BeanCoupon. Any other type, or null, leaves the recycled row's
            // old texts in place.
            when (val item = getItem(position)) {
                is BeanCard -> {
                    binding.tvType.setText(R.string.welfare_648_type_card)
                    binding.tvName.text = item.title
                    binding.tvDesc.text = item.cardbody
                }
                is BeanCoupon -> {
                    binding.tvType.setText(R.string.welfare_648_type_coupon)
                    binding.tvName.text = item.title
                    // reachMoney fills the string's first placeholder and money the second, in
                    // that order.
                    binding.tvDesc.text = activity.getString(R.string.welfare_648_coupon_desc, item.reachMoney, item.money)
                }
            }
        }
    }
}
