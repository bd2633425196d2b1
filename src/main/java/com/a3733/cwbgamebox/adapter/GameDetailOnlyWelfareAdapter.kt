/*
 * Displays a game's exclusive welfare entries, each with an icon, a title, a description and one
 * of two subtitle views. A tap either opens login or passes the entry to ActionUtils.handleAction,
 * first filling an empty extraId with gameId.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ItemGameDetailsOnlyWelfareBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.util.ActionUtils
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class GameDetailOnlyWelfareAdapter(activity: Activity) :
    BaseVBAdapter<JBeanGameDetail.ExclusiveBenefits>(activity) {
    /**
     * Must be assigned before any tap on an entry whose extraId is empty, because the click
     * handler reads it then.
     */
    lateinit var gameId: String

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding<ItemGameDetailsOnlyWelfareBinding>(parent, R.layout.item_game_details_only_welfare))
    }

    inner class ItemHolder(val binding: ItemGameDetailsOnlyWelfareBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // The cast assumes every position holds an ExclusiveBenefits entry.
            val item = getItem(position) as JBeanGameDetail.ExclusiveBenefits
            GlideUtils.displayImage(mActivity, item.icon, binding.ivIcon)
            binding.tvTitle.text = if (TextUtils.isEmpty(item.title)) "" else item.title
            binding.tvDesc.text = if (TextUtils.isEmpty(item.desc)) "" else item.desc
            // An empty subtitle hides both views. actionCode 21 shows only tvSubtitle2 with the
            // text, and any other code shows tvSubtitle, with blank text when the code is 13. Each
            // branch sets both visibilities so a recycled row never shows a stale view.
            if (TextUtils.isEmpty(item.subtitle)) {
                binding.tvSubtitle.visibility = View.GONE
                binding.tvSubtitle2.visibility = View.GONE
            } else {
                if (item.actionCode == 21) {
                    binding.tvSubtitle.visibility = View.GONE
                    binding.tvSubtitle2.visibility = View.VISIBLE
                    binding.tvSubtitle2.text = item.subtitle
                } else {
                    binding.tvSubtitle.visibility = View.VISIBLE
                    binding.tvSubtitle2.visibility = View.GONE
                    if (item.actionCode == 13) {
                        binding.tvSubtitle.text = ""
                    } else {
                        binding.tvSubtitle.text = item.subtitle
                    }
                }
            }
            // Login is checked at tap time rather than bind time, so a user who logs in later gets
            // the action without a rebind. Taps within 500 ms of the first one are dropped.
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                if (!UserMagic.getInstance().isLoggedIn()) {
                    LoginActivity.start(mActivity)
                } else {
                    if (TextUtils.isEmpty(item.extraId)) {
                        // This writes into the bean itself, so later taps and rebinds see gameId
                        // as its extraId.
                        item.extraId = gameId
                    }
                    ActionUtils.handleAction(mActivity, item)
                }
            }
        }

    }
}
