/*
 * Lists category entries as plain titles. Tapping one saves it to search history, opens the
 * classification screen for that category and then runs onItemClick. The click stream is throttled
 * so that repeat taps within one second are ignored.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.DetailTypeBean
import com.a3733.gamebox.databinding.ItemQuickSearchSortBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class QuickSearchSortAdapter(mActivity: Activity) : BaseVBAdapter<DetailTypeBean>(mActivity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemQuickSearchSortBinding>(parent, R.layout.item_quick_search_sort)
        return ItemHolder(binding)
    }

    var onItemClick: (() -> Unit)? = null
    inner class ItemHolder(val binding: ItemQuickSearchSortBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // A null item at this position makes this cast throw.
            val item = getItem(position) as DetailTypeBean
            binding.tvTitle.text = if (TextUtils.isEmpty(item.title)) "" else item.title
            RxView.clicks(binding.root).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                if (!TextUtils.isEmpty(item.title)) {
                    // History is saved with 2, the category id and big_id. An empty title skips
                    // saving, but the screen still opens.
                    CommonUtils.saveSearchHistory(item.title, 2, item.id, item.big_id)
                }
                // The screen receives an empty first string, the item's id, 0 and the title.
                SecondClassifyActivity.startNewClassify(mActivity, "", item.id, 0, item.title)
                onItemClick?.invoke()
            }
        }

    }
}
