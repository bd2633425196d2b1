/*
 * Shows search results grouped by category. Each row shows the category title, a "check more" link
 * that opens SecondClassifyActivity for that category, and a nested vertical list of the
 * category's games. Every bind builds a fresh UpGameSearchListAdapter for the nested list and
 * fills it from the category's gameList.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.DetailTypeBean
import com.a3733.gamebox.databinding.ItemSearchClassiyBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class SearchClassifyAdapter(activity: Activity) : BaseVBAdapter<DetailTypeBean>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return CollectHolder(
            getBinding(parent, R.layout.item_search_classiy) as ItemSearchClassiyBinding
        )
    }

    inner class CollectHolder(val binding: ItemSearchClassiyBinding) :
        HMBaseViewHolder(binding.getRoot()) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val bean = getItem(position)
            binding.tvTitle.text = bean.title
            // Throttled to one click per second; the category's id and title are passed to the
            // classify screen.
            RxView.clicks(binding.llCheckMore)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { o: Any? ->
                    SecondClassifyActivity.startNewClassify(
                        mActivity,
                        "",
                        bean.id,
                        0,
                        bean.title
                    )
                }
            // A new nested adapter is created on each bind, so a recycled row never keeps the
            // previous category's games.
            val adapter = UpGameSearchListAdapter(mActivity)
            // Nested scrolling is off, so the nested list lays out all its games and the outer
            // list does all the scrolling.
            binding.mRecyclerView.isNestedScrollingEnabled = false
            binding.mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
            binding.mRecyclerView.adapter = adapter
            // The footer is disabled because the nested list shows only the category's given
            // games, with no paging.
            adapter.setEnableFooter(false)
            adapter.addItems(bean.gameList, true)
        }
    }
}
