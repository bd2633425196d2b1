/*
 * Shows a list of games as rows with a title and a rounded cover, and opens a game's detail screen
 * when its row is tapped. Every title uses the color given to the constructor.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemNewGameTopResTwoBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * textColor is a resolved color int passed to setTextColor, not a resource id.
 */
class NewGameTopResTwoAdapter(val activity: Activity, val textColor: Int) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_new_game_top_res_two) as ItemNewGameTopResTwoBinding
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemNewGameTopResTwoBinding) : HMBaseViewHolder(binding.root) {
        
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return

            // The color is set again on every bind, so recycled rows also use it.
            binding.tvName.setTextColor(textColor)
            binding.tvName.text = item.title
            GlideUtils.loadRoundImage(mActivity, item.titlepic, binding.ivIcon, 10.0f, R.drawable.shape_place_holder10)

            // Repeated taps within 500 ms of the first are dropped. With taps at 0, 300 and 700
            // ms, the detail screen opens at 0 and 700 only.
            RxView.clicks(binding.root)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe { GameDetailActivity.start(activity, item) }
        }
    }
}
