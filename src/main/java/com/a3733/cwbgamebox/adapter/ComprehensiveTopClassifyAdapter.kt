/*
 * Binds top-level category cards with a title, a description and, when the entry has games, a
 * horizontal inner list. A tap on the card is throttled to one per second and opens the category
 * screen with the filter flag fixed at 0. Each bind with games creates a fresh
 * SearchComprehensiveTopInnerAdapter and fills it with the entry's game list. The card padding
 * depends on whether that list is shown.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.DisplayUtils

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.DetailTypeBean
import com.a3733.gamebox.databinding.ItemComprehensiveTopClassifyBinding
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.util.DrawableUtil
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class ComprehensiveTopClassifyAdapter(mActivity: Activity) : BaseVBAdapter<DetailTypeBean>(mActivity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_comprehensive_top_classify) as ItemComprehensiveTopClassifyBinding)
    }

    inner class ItemHolder(val binding: ItemComprehensiveTopClassifyBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) as? DetailTypeBean ?: return

            // This card uses a 12 dp corner radius, larger than the 4 dp of the plain classify
            // tile.
            binding.clLayout.background = DrawableUtil.createRoundDrawable(
                mActivity.resources.getColor(R.color.color_F8F8F9),
                DisplayUtils.dp2px(12F)
            )

            binding.tvTitle.text = if (TextUtils.isEmpty(item.title)) "" else item.title

            // A null or empty description is shown as empty text, so the line stays blank rather
            // than keeping a recycled value.
            binding.tvDesc.text = if (TextUtils.isEmpty(item.desc)) "" else item.desc

            RxView.clicks(binding.root).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { onItemClick(item, it) }


            // Both branches set the list's visibility and the card's padding, so a recycled card
            // never keeps the layout of a previous entry.
            if (!CollectionUtils.isEmpty(item.gameList)) {
                binding.mRecyclerView.visibility = View.VISIBLE
                // A new inner adapter is built on each bind, so the list always shows only this
                // entry's games.
                val adapter = SearchComprehensiveTopInnerAdapter(mActivity)
                binding.clLayout.setPadding(0,0,0,0)
                // The 5 dp side padding with clipToPadding off keeps a gap at both ends, yet lets
                // items scroll through the padded area.
                binding.mRecyclerView.setPadding(DisplayUtils.dp2px(5F),0,DisplayUtils.dp2px(5F),0)
                binding.mRecyclerView.clipToPadding = false
                // Nested scrolling is off, so horizontal swipes in the inner list are not passed
                // on to an enclosing scrolling parent.
                binding.mRecyclerView.isNestedScrollingEnabled= false
                binding.mRecyclerView.layoutManager = LinearLayoutManager(
                    mActivity,
                    RecyclerView.HORIZONTAL,
                    false
                )
                binding.mRecyclerView.adapter = adapter
                adapter.setEnableFooter(false)
                // The footer is turned off before the items are added, so the short inner list
                // ends without a load-more row.
                adapter.addItems(item.gameList, true)
            } else {
                binding.mRecyclerView.visibility = View.GONE
                // Without a game list, a 10 dp bottom padding keeps space under the description
                // that the list would otherwise fill.
                binding.clLayout.setPadding(0,0,0,DisplayUtils.dp2px(10F))
            }
        }

        private fun onItemClick(item: DetailTypeBean, v: Any?) {
            SecondClassifyActivity.startNewClassify(
                mActivity, "",
                item.id,
                0,
                item.title
            )
        }
    }
}
