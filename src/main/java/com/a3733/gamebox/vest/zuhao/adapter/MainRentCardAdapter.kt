package com.a3733.gamebox.vest.zuhao.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemZhRentCardBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity

/** The rentable accounts as cards: the game's icon and name, the account's server, description, rentals and hourly price. */
@SuppressLint("SetTextI18n")
open class MainRentCardAdapter(activity: Activity) : BaseVBAdapter<ZhItemBean>(activity) {

    /**
     * getBinding takes its binding type from ItemHolder's parameter, so item_zh_rent_card must
     * stay the layout behind ItemZhRentCardBinding.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder =
        ItemHolder(getBinding(parent, R.layout.item_zh_rent_card))

    inner class ItemHolder(val binding: ItemZhRentCardBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            GlideUtils.loadRoundImage(mActivity, item.titlepic, binding.ivIcon, 10f, R.drawable.shape_place_holder10)
            binding.tvTitle.text = item.title
            binding.tvServer.text = item.server
            binding.tvDesc.text = item.newstext
            // The number of rentals fills the zh_rent_num string.
            binding.tvNum.text = mActivity.getString(R.string.zh_rent_num, item.num)
            // The price is appended as given after the yuan sign, with no formatting or rounding;
            // "12" shows as ￥12.
            binding.tvUnitPrice.text = "￥" + item.price
            binding.root.setOnClickListener { ZuHaoDetailActivity.start(mActivity, item.id) }
        }
    }
}
