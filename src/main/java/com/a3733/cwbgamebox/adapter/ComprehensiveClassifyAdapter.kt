/*
 * Binds category entries into tiles, each with a 4 dp rounded light-grey background and a title. A
 * tap is throttled to one per second and opens the category screen with the entry's id, is_filter
 * flag and title. A null or empty title is shown as an empty string.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.DisplayUtils

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.DetailTypeBean
import com.a3733.gamebox.databinding.ItemComprehensiveClassifyBinding
import com.a3733.gamebox.util.DrawableUtil
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class ComprehensiveClassifyAdapter(mActivity: Activity) : BaseVBAdapter<DetailTypeBean>(mActivity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_comprehensive_classify) as ItemComprehensiveClassifyBinding)
    }

    inner class ItemHolder(val binding: ItemComprehensiveClassifyBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // A non-DetailTypeBean item binds nothing and leaves the recycled holder unchanged.
            val item = getItem(position) as? DetailTypeBean ?: return

            // The rounded background is rebuilt on every bind from the colour resource and a 4 dp
            // radius.
            binding.llLayout.background = DrawableUtil.createRoundDrawable(
                mActivity.resources.getColor(R.color.color_F8F8F9),
                DisplayUtils.dp2px(4F)
            )

            binding.tvTitle.text = if (TextUtils.isEmpty(item.title)) "" else item.title

            // throttleFirst keeps only the first tap in each 1000 ms window, so fast repeated taps
            // open one screen.
            RxView.clicks(binding.root).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { onItemClick(item, it) }
        }

        private fun onItemClick(item: DetailTypeBean, v: Any?) {
            // The leading empty string fills the first argument of startNewClassify, and the
            // item's is_filter is passed through unchanged.
            SecondClassifyActivity.startNewClassify(
                mActivity, "",
                item.id,
                item.is_filter,
                item.title
            )
        }
    }
}
