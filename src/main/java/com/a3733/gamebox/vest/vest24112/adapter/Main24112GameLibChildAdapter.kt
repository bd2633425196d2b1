package com.a3733.gamebox.vest.vest24112.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemMain24112GameLibBinding
import com.a3733.gamebox.vest.vest24112.ui.activity.Vest24112GDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("SetTextI18n", "CheckResult")
class Main24112GameLibChildAdapter(val activity: Activity) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemMain24112GameLibBinding>(parent, R.layout.item_main24112_game_lib)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemMain24112GameLibBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position) ?: return

            binding.run {
                // The rank comes from list order, not from a field of the game. It counts from 1,
                // so position 0 shows 1.
                tvRank.text = (position + 1).toString()
                GlideUtils.loadRoundImage(mActivity, item.titlepic, ivIcon, 12f, R.drawable.shape_place_holder10)
                tvTitle.text = item.title
                tvType.text = item.type?.joinToString(" ") ?: ""
                // A null score shows as empty text.
                tvScore.text = item.score ?: ""
            }

            // Taps within a second of the first tap are dropped, so a double tap opens the detail
            // page once.
            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { Vest24112GDetailActivity.start(mActivity, item.id) }
        }
    }
}
