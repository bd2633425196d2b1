/*
 * Renders a list of category titles in which one row, at index selectPos, is drawn as selected: an
 * indicator, a white background and bold colored text. The other rows are plain. Tapping a row
 * moves the selection, rebinds every row and then reports the tapped index and category to
 * onSelectListener. setSelectedPosition moves the highlight from code without firing that
 * listener.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.bean.BeanClassifyCateAll.Category
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemSecondClassifyNewLeftBinding

@StabilityInferred(parameters = 0)
class SecondClassifyNewLeftAdapter(activity: Activity) : BaseVBAdapter<Category>(activity) {
    /**
     * Index of the highlighted row, 0 by default, so the first row is selected on the first bind.
     * It is not range-checked, so a value past the end of the list highlights no row.
     */
    var selectPos: Int = 0

    override fun onCreate(
        parent: ViewGroup?,
        viewType: Int
    ): HMBaseViewHolder {
        return ItemHolder(
            getBinding(
                parent,
                R.layout.item_second_classify_new_left
            ) as ItemSecondClassifyNewLeftBinding
        )
    }

    /**
     * Set by the owner and called only from row taps, never from setSelectedPosition. While it is
     * null, a tap only moves the highlight.
     */
    var onSelectListener: ((Int, Category) -> Unit)? = null

    fun setSelectedPosition(position: Int) {
        selectPos = position
        // A full refresh is needed because the row that was selected before must also be restyled,
        // and its index is not kept anywhere else.
        notifyDataSetChanged()
    }

    inner class ItemHolder(val binding: ItemSecondClassifyNewLeftBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) as Category
            // Both branches set the same four attributes because holders are recycled, so each
            // bind must overwrite any selected styling left from an earlier row.
            if (position == selectPos) {
                binding.indicatorView.setVisibility(View.VISIBLE)
                binding.getRoot().setBackgroundResource(R.color.white)
                binding.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                binding.tvTitle.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary))
            } else {
                binding.indicatorView.setVisibility(View.GONE)
                binding.getRoot().setBackgroundResource(R.color.transparent)
                binding.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                binding.tvTitle.setTextColor(mActivity.getResources().getColor(R.color.color_111111))
            }

            binding.tvTitle.text = item.title

            // The lambda captures this bind's position. Every selection change rebinds all rows,
            // so the captured index stays current.
            binding.root.setOnClickListener { view: View ->
                selectPos = position
                notifyDataSetChanged()
                onSelectListener?.invoke(position, item)
            }
        }
    }
}
