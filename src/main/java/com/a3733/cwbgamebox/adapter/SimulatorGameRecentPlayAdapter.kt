/*
 * Shows recently played games as rows of rounded icons with titles, and a tap on a row opens that
 * game's detail screen.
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
import com.a3733.gamebox.databinding.ItemSimulatorRecentPlayBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class SimulatorGameRecentPlayAdapter(val activity: Activity) :
    BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_simulator_recent_play) as ItemSimulatorRecentPlayBinding
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemSimulatorRecentPlayBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // A null item leaves the holder unbound rather than failing.
            val bean = getItem(position) ?:return
            // Loads titlepic with a 12 corner radius, showing the placeholder shape until the
            // image arrives.
            GlideUtils.loadRoundImage(activity, bean.titlepic, binding.ivIcon, 12f, R.drawable.shape_place_holder10)
            binding.tvTitle.text = bean.notNullTitle

            // Only the first tap in each 500 ms window reaches GameDetailActivity.start with this
            // row's bean.
            RxView.clicks(binding.root)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe { GameDetailActivity.start(activity, bean) }
        }
    }
}
