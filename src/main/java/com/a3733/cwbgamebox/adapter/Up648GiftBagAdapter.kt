package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.exts.clickEventThrottled
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanWelfareCenter
import com.a3733.gamebox.databinding.ItemUp648GiftBagBinding
import com.a3733.gamebox.ui.game.GameDetailActivity

/**
 * 福利中心 648礼包: 一个游戏一张卡, 点击去该游戏领取
 */
class Up648GiftBagAdapter(activity: Activity) : BaseVBAdapter<BeanWelfareCenter.Card648Bean>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_up_648_gift_bag) as ItemUp648GiftBagBinding)
    }

    inner class ItemHolder(val binding: ItemUp648GiftBagBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            // game may be null. The icon and game name are then bound with null, and the tap opens
            // nothing.
            val game = item.game
            GlideUtils.loadRoundImage(mActivity, game?.titlepic, binding.ivIcon, 12f, R.drawable.shape_place_holder)
            binding.tvGameTitle.text = game?.title
            binding.tvTitle.text = item.title
            // The tap is reported with the card's click_id. Navigation needs a non-null game.
            itemView.clickEventThrottled(item.click_id) {
                if (game != null) {
                    GameDetailActivity.start(mActivity, game)
                }
            }
        }
    }
}
