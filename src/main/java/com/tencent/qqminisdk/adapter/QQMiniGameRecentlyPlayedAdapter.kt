/*
 * Shows recently played mini games as up to four cards, each with an icon, a title and an optional
 * background image. A tap starts the mini app by its appId. Backgrounds come from the bgs list,
 * matched to the cards by position.
 */
package com.tencent.qqminisdk.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemQqMiniGameRecentlyPlayedBinding
import com.tencent.qqminisdk.manager.QQMiniGameManager

class QQMiniGameRecentlyPlayedAdapter(activity: Activity, val bgs: MutableList<String>) :
    BaseVBAdapter<BeanGame>(
        activity
    ) {

    override fun getItemCount(): Int {
        // The count is fixed at 4. Positions with no item return early in onBind.
        return 4
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding =
            getBinding(parent, R.layout.item_qq_mini_game_recently_played) as ItemQqMiniGameRecentlyPlayedBinding
        return RecentlyPlayedHolder(binding)
    }

    inner class RecentlyPlayedHolder(val binding: ItemQqMiniGameRecentlyPlayedBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val data = getItem(position) ?: return
            binding.tvName.text = data.title
            GlideUtils.loadRoundImage(mActivity, data.titlepic, binding.ivIcon, 8f, 0, 95)

            // bgs is indexed by card position. With two entries, cards 0 and 1 get backgrounds,
            // and cards 2 and 3 are cleared so a recycled view does not keep an old image.
            if (bgs.size > position) {
                GlideUtils.displayImage(mActivity, bgs[position], binding.ivBg)
            } else {
                binding.ivBg.setImageDrawable(null)
            }

            // Passes the game's click_id along with the launch, so the tap event is tied to that
            // game.
            itemView.clickEventWithContext(data.click_id, true) {
                QQMiniGameManager.get().startMiniAppById(mActivity, data.appId.toString())
            }
        }
    }
}
