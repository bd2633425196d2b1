/*
 * Shows a list of gift-code strings, one per row, each behind a fixed label with a copy control
 * beside it; tapping the control passes that row's code to the onCopy callback given to the
 * constructor, so the caller does the copying.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemCardPassBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 复制礼包码
 */
@SuppressLint("CheckResult")
class CardPassAdapter(activity: Activity, val onCopy: (String) -> Unit) :
    BaseVBAdapter<String?>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(
            getBinding(
                parent,
                R.layout.item_card_pass
            ) as ItemCardPassBinding
        )
    }


    inner class ItemHolder(val binding: ItemCardPassBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            // A null entry skips binding entirely, so the row gets no text and no click listener.
            getItem(position)?.let { item ->
                binding.tvCardpass.text = "礼包码:$item"
                // throttleFirst lets the first tap through and drops the rest for 1000 ms, so a
                // double tap calls onCopy once.
                RxView.clicks(binding.tvCopy)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe {
                        onCopy(item)
                    }
            }
        }
    }
}
