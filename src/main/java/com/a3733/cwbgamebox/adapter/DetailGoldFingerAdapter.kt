/*
 * Renders a list whose items are either gold-finger info beans or plain strings, showing one title
 * per row. Tapping any row only shows a toast telling the user to use the gold finger inside the
 * game.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ItemDetailGoldFingerBinding
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class DetailGoldFingerAdapter(activity: Activity) : BaseVBAdapter<Any>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding<ItemDetailGoldFingerBinding>(parent, R.layout.item_detail_gold_finger))
    }

    inner class ItemHolder(val binding: ItemDetailGoldFingerBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // Null items are skipped, and an item of any other type leaves the title text as it
            // was.
            val item = getItem(position) ?: return
            when (item) {
                is JBeanGameDetail.GoldFingerInfo -> {
                    binding.tvTitle.text = item.title
                }

                is String -> {
                    binding.tvTitle.text = item
                }
            }
            // throttleFirst lets the first tap through and drops further taps for the next 1000
            // ms, so rapid taps give one toast.
            RxView.clicks(binding.root).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
                ToastUtils.show(mActivity, "请进入游戏使用金手指")
            }
        }
    }
}
