/*
 * Banner pages for the welfare center coin section; each page shows a rounded image. Clicking a
 * page opens the gold URL from SharedPreferMagic, but only for a logged-in user. onCreateHolder
 * inflates the data-bound layout and onBindView fills it. isLoggedIn gates the click and starts
 * login for result when the user is not signed in.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanWelfareCenter.CoinBannerBean
import com.a3733.gamebox.databinding.BannerWelfareCoinBinding
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.util.Navigation
import com.jakewharton.rxbinding2.view.RxView
import com.youth.banner.adapter.BannerAdapter
import java.util.concurrent.TimeUnit

class UpWelfareCenterCoinBannerAdapter(
    private val activity: Activity,
    data: List<CoinBannerBean>?
) : BannerAdapter<CoinBannerBean, UpWelfareCenterCoinBannerAdapter.BannerViewHolder>(data) {

    class BannerViewHolder(val binding: BannerWelfareCoinBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }

    override fun onBindView(
        holder: BannerViewHolder?,
        data: CoinBannerBean?,
        position: Int,
        size: Int
    ) {
        // A null bean leaves the page unbound.
        if (data != null) {
            // The image is loaded with a corner value of 12f and shape_place_holder as its
            // placeholder.
            GlideUtils.loadRoundImage(
                activity, data.getImg(),
                holder?.binding?.ivThumb, 12f, R.drawable.shape_place_holder
            )
            holder?.itemView?.let {
                // After a click is accepted, any further clicks within 1000 ms are dropped.
                RxView.clicks(it).throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe {
                        if (isLoggedIn(true)) {
                            Navigation.openUrl(activity, SharedPreferMagic.getInstance().getGoldUrl())
                        }
                    }
            }
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val binding = DataBindingUtil.inflate<BannerWelfareCoinBinding>(
            activity.layoutInflater, R.layout.banner_welfare_coin, parent, false
        )
        return BannerViewHolder(binding)
    }

    /**
     * Returns UserMagic's login state. When that state is false and isStart is true, it also
     * launches LoginActivity for result, so isLoggedIn(false) only checks.
     */
    fun isLoggedIn(isStart: Boolean): Boolean {
        val isTrue = UserMagic.getInstance().isLoggedIn()
        if (!isTrue) {
            if (isStart) {
                LoginActivity.startForResult(activity)
            }
        }
        return isTrue
    }
}
