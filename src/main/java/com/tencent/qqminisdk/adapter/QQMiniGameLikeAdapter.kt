/*
 * Lists "games you may like" rows, each with a rounded icon and a title. A tap passes the game's
 * appId, converted to a string, to the onGameClick callback given by the caller.
 */
package com.tencent.qqminisdk.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemQqMiniGameLikeBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 你可能喜欢的游戏
 * @param onGameClick 游戏点击
 */
class QQMiniGameLikeAdapter(activity: Activity, val onGameClick: (String) -> Unit) :
    BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_qq_mini_game_like) as ItemQqMiniGameLikeBinding
        return GameHolder(binding)
    }

    inner class GameHolder(val binding: ItemQqMiniGameLikeBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val data = getItem(position) as BeanGame
            GlideUtils.loadRoundImage(mActivity, data.titlepic, binding.ivIcon, 8f, R.drawable.shape_place_holder, 95)
            binding.tvName.text = data.title

            // throttleFirst drops taps that come within 1000 ms of a passed tap. Taps at 0 ms and
            // 400 ms give one callback, and a tap at 1200 ms gives a second. Each bind adds a new
            // subscription on itemView.
            RxView.clicks(itemView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (data != null) {
                        onGameClick(data.appId.toString())
                    }
                }
        }
    }

}
