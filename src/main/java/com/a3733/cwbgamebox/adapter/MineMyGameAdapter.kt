/*
 * Shows up to four of the user's games, each with a rounded icon and title. A tap sends the game
 * to one of three launch paths chosen by its classid string.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemMineMyGameBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.tencent.qqminisdk.manager.QQMiniGameManager
import com.tencent.wxgame.WeChatGameManager

class MineMyGameAdapter(mActivity: Activity) : BaseVBAdapter<BeanGame>(mActivity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_mine_my_game) as ItemMineMyGameBinding
        return ItemHolder(binding)
    }

    override fun getItemCount(): Int {
        // The visible count is capped at four, so 10 loaded games show 4 and 2 games show 2.
        return minOf(super.getItemCount(), 4)
    }

    inner class ItemHolder(val binding: ItemMineMyGameBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // Unlike the null-guarded binds elsewhere, the item is used directly.
            val item = getItem(position)
            binding.tvName.text = item.title
            GlideUtils.loadRoundImage(mActivity, item.titlepic, binding.ivIcon, 10f, R.drawable.shape_place_holder)
            // The click handler is registered together with the item's click_id.
            binding.root.clickEventWithContext(item.click_id) {
                // A classid of "120" opens a QQ mini app by its appId as a string. A classid of
                // "130" hands the whole bean to WeChatGameManager. Any other classid opens the
                // detail page, passing the icon view along.
                if ("120" == item.classid) {
                    QQMiniGameManager.get().startMiniAppById(mActivity, item.appId.toString())
                } else if ("130" == item.classid) {
                    WeChatGameManager.startWxGame(mActivity, item)
                } else {
                    GameDetailActivity.start(mActivity, item, binding.ivIcon)
                }
            }
        }
    }
}
