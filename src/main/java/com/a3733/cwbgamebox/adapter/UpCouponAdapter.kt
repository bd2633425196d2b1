/*
 * Binds game rows, each with a rounded icon, title, text and a nested horizontal coupon list
 * driven by its own UpCouponListAdapter. Every bind builds a fresh inner adapter and layout
 * manager and fills it from the game's couponList. All rows share one item decoration with 10 dp
 * spacing, so each bind removes it before adding it again. Tapping a row opens the game detail
 * screen for that game.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemUpCouponBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class UpCouponAdapter(activity: Activity) : BaseVBAdapter<BeanGame>(activity) {
    /**
     * One instance is shared by every row's nested list; it is converted to pixels once, when the
     * adapter is created.
     */
    var itemDecoration = RecycleViewItemDecoration(SizeUtils.dp2px(10f), false)

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return CouponHolder(getBinding(
            parent,
            R.layout.item_up_coupon
        ) as ItemUpCouponBinding)
    }

    inner class CouponHolder(private val binding: ItemUpCouponBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val bean = getItem(position)
            GlideUtils.loadRoundImage(
                mActivity,
                bean.titlepic,
                binding.ivIcon,
                8f,
                R.drawable.shape_place_holder
            )
            binding.tvTitle.text = bean.title
            binding.tvContent.text = bean.newstext
            // A recycled row may already hold this decoration, and adding it again without
            // removing it first would stack the spacing.
            binding.rvCoupon.removeItemDecoration(itemDecoration)
            // A new inner adapter and layout manager are created on each bind, so no coupon state
            // carries over from the row's previous game.
            val adapter = UpCouponListAdapter(mActivity)
            binding.rvCoupon.layoutManager = LinearLayoutManager(
                mActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            binding.rvCoupon.isNestedScrollingEnabled = false
            binding.rvCoupon.addItemDecoration(itemDecoration)
            binding.rvCoupon.adapter = adapter
            adapter.addItems(bean.couponList, true)
            adapter.setEnableFooter(false)
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any?> {
                    @Throws(Exception::class)
                    override fun accept(o: Any?) {
                        // Passes the bound game and the icon view it was drawn into.
                        GameDetailActivity.start(mActivity, bean, binding.ivIcon)
                    }
                })
        }
    }
}
