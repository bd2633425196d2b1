/*
 * Single-choice list of payment methods. Each row shows an icon, a name, a subtitle shown only for
 * priority methods, and a checkbox image that reflects whether its position equals selectPos.
 * Tapping a row moves selectPos there, redraws the list and reports the chosen item through
 * onItemClickListener.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.bean.BuyGameInfo
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemGamePaySelectBinding

class GamePaySelectAdapter(activity: Activity) : BaseVBAdapter<BuyGameInfo.PaywayList>(activity) {
    /**
     * Position of the checked row. Because it starts at 0, the first row shows as checked before
     * any tap, and nothing here resets it when the data changes.
     */
    var selectPos = 0

    var onItemClickListener: ((BuyGameInfo.PaywayList) -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_game_pay_select))
    }

    inner class ItemHolder(val binding: ItemGamePaySelectBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val bean = getItem(position)
            bean.icon?.also {
                GlideUtils.displayImage(mActivity, it, binding.ivIcon, R.drawable.shape_place_holder)
            }
            binding.tvTitle.text = bean.name
            binding.tvSubTitle.visibility = if (bean.is_priority == 1) View.VISIBLE else View.GONE

            binding.ivCheckbox.setImageResource(
                if (selectPos == position) R.mipmap.ic_game_pay_checked
                else R.mipmap.ic_game_pay_unchecked
            )

            binding.root.setOnClickListener {
                selectPos = position
                // A full refresh is needed because the holder of the previously checked row is not
                // tracked, so only rebinding every row clears its checkbox. The listener fires
                // after the redraw is requested.
                notifyDataSetChanged()
                onItemClickListener?.invoke(bean)
            }
        }
    }
}
