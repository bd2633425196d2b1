/*
 * Shows filter strings as selectable chips, with the selected value kept in mFilter. Each row
 * marks itself selected when its text equals mFilter. Tapping a different chip stores its text and
 * redraws every row, which moves the selection mark.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemUpCommentFilterBinding
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class UpCommentFilterAdapter(activity: Activity) : BaseVBAdapter<String?>(activity) {
    /**
     * Compared by equality with each item's text; several equal items would all show as selected.
     */
    var mFilter = ""

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return FilterHolder(getBinding(
            parent,
            R.layout.item_up_comment_filter
        ) as ItemUpCommentFilterBinding)
    }

    fun setFilter(mFilter: String) {
        this.mFilter = mFilter
        // A full refresh is used because both the previously selected row and the new one must be
        // redrawn.
        notifyDataSetChanged()
    }

    internal inner class FilterHolder(val binding: ItemUpCommentFilterBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val tag = getItem(position)
            binding.tvFilter.text = tag
            binding.tvFilter.isSelected = mFilter == tag
            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any?> {
                    @Throws(Exception::class)
                    override fun accept(o: Any?) {
                        // Tapping the already selected chip does nothing; `tag!!` throws if the
                        // item at this position is null.
                        if (mFilter == tag) return
                        setFilter(tag!!)
                    }
                })
        }
    }
}
