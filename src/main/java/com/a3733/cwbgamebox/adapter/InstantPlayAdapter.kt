/*
 * Lists games as a rounded icon with a name. A throttled tap opens the game's detail page for that
 * item, passing the icon view along with the game.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemInstantPlayBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class InstantPlayAdapter(activity: Activity) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemInstantPlayBinding =
            getBinding(parent, R.layout.item_instant_play) as ItemInstantPlayBinding
        return GameHolder(binding)
    }

    inner class GameHolder(val binding: ItemInstantPlayBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position)

            // Loads the icon with a corner radius of 12 and shows a placeholder shape until the
            // image arrives.
            GlideUtils.loadRoundImage(
                mActivity, item.titlepic, binding.ivIcon, 12f, R.drawable.shape_place_holder
            )
            binding.tvName.text = item.title

            // 点击监听
            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Only the first tap in any 500 ms window reaches this call, which stops a
                    // double tap from opening the detail page twice.
                    GameDetailActivity.start(mActivity, item, binding.ivIcon)
                }
        }
    }
}
