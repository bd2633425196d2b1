/*
 * Lists a game's exclusive benefits with icon, title and description, each with a button that
 * triggers the benefit. Button clicks are throttled. A logged-out user is sent to LoginActivity
 * instead. A benefit with no extraId is given the adapter's gameId before
 * ActionUtils.handleExclusiveBenefit runs.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ItemMyGameWelfareBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.util.ActionUtils
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class MyGameWelfareAdapter(activity: Activity, val gameId: String?) :
    BaseVBAdapter<JBeanGameDetail.ExclusiveBenefits>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_my_game_welfare))
    }

    inner class ItemHolder(val binding: ItemMyGameWelfareBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)

            GlideUtils.displayImage(mActivity, item.icon, binding.ivIcon)
            // Null or empty text becomes "" so a recycled row does not keep the previous text.
            binding.tvTitle.text = if (TextUtils.isEmpty(item.title)) "" else item.title
            binding.tvDesc.text = if (TextUtils.isEmpty(item.desc)) "" else item.desc

            // throttleFirst keeps only the first click in each 500 ms window and drops quick
            // repeats.
            RxView.clicks(binding.tvBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (!UserMagic.getInstance().isLoggedIn()) {
                        LoginActivity.start(mActivity)
                        return@subscribe
                    }
                    // Writes the missing extraId into the item itself, so later clicks see the
                    // value already set. gameId may be null.
                    if (TextUtils.isEmpty(item.extraId)) {
                        item.setExtraId(gameId)
                    }
                    ActionUtils.handleExclusiveBenefit(mActivity, item)
                }
        }

    }
}
