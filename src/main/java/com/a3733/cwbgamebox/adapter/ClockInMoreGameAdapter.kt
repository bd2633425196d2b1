/*
 * Lists games in a dialog, each row showing an icon, a title and a subtitle; tapping a row passes
 * its game to the caller's callback.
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
import com.a3733.gamebox.databinding.ItemClockinMoreGameBinding
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * The callback is a var that is read at click time, so replacing it also affects rows already
 * bound; if it is null, taps do nothing.
 */
class ClockInMoreGameAdapter(activity: Activity,
                             var onDialogItemClickListener: ((BeanGame) -> Unit)?

) : BaseVBAdapter<BeanGame?>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return PicHolder(getBinding(parent, R.layout.item_clockin_more_game) as ItemClockinMoreGameBinding)
    }


    @SuppressLint("CheckResult")
    inner class PicHolder(val binding: ItemClockinMoreGameBinding) : HMBaseViewHolder(
        binding.root
    ) {
        override fun onBind(position: Int) {
            // A null entry is skipped: no views are set and no click handling is attached.
            val item = getItem(position) ?: return
            item.titlepic?.let { GlideUtils.displayImage(mActivity, it, binding.icon) }
            binding.tvName.text = item.title
            binding.tvSubTitle.text = item.subtitle
            // Only the first tap in each 500 ms window reaches the callback, so a quick double tap
            // delivers the game once.
            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { onDialogItemClickListener?.invoke(item) }
        }
    }

}
