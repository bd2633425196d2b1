/*
 * Shows each classify group as a titled section with a two-column grid of its subclasses and a
 * more control. The more control hands the whole group to onMoreClickListener. Every bind builds a
 * new UpCateItemNewInnerAdapter2 for the nested grid and loads the group's subclass items into it,
 * so no inner adapter is shared between sections.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanClassify
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemUpCateNewBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class UpCateItemNewAdapter(activity: Activity) : BaseVBAdapter<BeanClassify.Item>(activity) {

    var onMoreClickListener: ((BeanClassify.Item) -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemUpCateNewBinding = getBinding(parent, R.layout.item_up_cate_new)
        return GameHolder(binding)
    }

    inner class GameHolder(val binding: ItemUpCateNewBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // When the item at this position is null, nothing is bound and the views keep whatever
            // they showed before.
            getItem(position)?.let { item ->

                binding.tvTitle.text = item.name
                // A null or empty subclass list hides the nested grid, so the section shows only
                // its title and the more control.
                if (!item.subclass.isNullOrEmpty()) {
                    binding.recyclerInner.visibility = View.VISIBLE
                    binding.recyclerInner.layoutManager = GridLayoutManager(mActivity, 2)
                    // With nested scrolling turned off, the inner grid leaves scrolling to the
                    // outer list.
                    binding.recyclerInner.isNestedScrollingEnabled = false
                    val adapter = UpCateItemNewInnerAdapter2(mActivity)
                    adapter.setEnableFooter(false)
                    binding.recyclerInner.adapter = adapter
                    adapter.addItems(item.subclass, true)
                } else {
                    binding.recyclerInner.visibility = View.GONE
                }
                // throttleFirst lets through only the first click in each 400 ms window. A double
                // tap 100 ms apart reaches the listener once.
                RxView.clicks(binding.clMore)
                    .throttleFirst(400, TimeUnit.MILLISECONDS)
                    .subscribe {
                        onMoreClickListener?.invoke(item)
                    }
            }
        }
    }
}
