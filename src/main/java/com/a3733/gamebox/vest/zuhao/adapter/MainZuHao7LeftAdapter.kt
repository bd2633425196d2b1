/*
 * Shows the category column as a single-choice list with exactly one highlighted row, the one at
 * selectPos. A row tap moves the highlight, redraws every row and then reports the position and
 * category to onSelectListener. setSelectedPosition moves the highlight from code and does not
 * call the listener.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZuhao7LeftBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData

class MainZuHao7LeftAdapter(activity: Activity) :
    BaseVBAdapter<ZhHomeData.CategoryItem>(activity) {

    /**
     * Adapter position of the highlighted row. It starts at 0, so the first category is
     * highlighted before any tap.
     */
    var selectPos = 0
    /**
     * Called after a tap, once the highlight has already moved. It stays null until the caller
     * assigns it.
     */
    var onSelectListener: ((pos: Int, item: ZhHomeData.CategoryItem) -> Unit)? = null

    /**
     * Redraws every row so the old highlight is cleared. Because it skips onSelectListener, the
     * caller has to load data for the new position itself.
     */
    fun setSelectedPosition(pos: Int) {
        this.selectPos = pos
        notifyDataSetChanged()
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(
            getBinding(parent, R.layout.item_main_zuhao7_left) as ItemMainZuhao7LeftBinding
        )
    }

    inner class ItemHolder(binding: ItemMainZuhao7LeftBinding) : HMBaseViewHolder(binding.root) {

        val binding: ItemMainZuhao7LeftBinding = binding

        override fun onBind(position: Int) {
            val item = getItem(position)

            // Both branches set background, typeface and colour, so a recycled row never keeps the
            // styling from its earlier position.
            if (position == this@MainZuHao7LeftAdapter.selectPos) {
                binding.root.setBackgroundResource(R.color.white)
                binding.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                binding.tvTitle.setTextColor(mActivity.resources.getColor(R.color.color_171713))
            } else {
                binding.root.setBackgroundResource(R.color.transparent)
                binding.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                binding.tvTitle.setTextColor(mActivity.resources.getColor(R.color.text_666))
            }

            binding.tvTitle.text = item.typeName

            // The position captured here is the one from this bind; the full redraw after each tap
            // rebinds every row.
            binding.root.setOnClickListener { v: View? -> onItemClick(position, item, v) }
        }

        /**
         * selectPos must change before notifyDataSetChanged so the rebind highlights the tapped
         * row. The listener runs last and therefore sees the updated selection.
         */
        private fun onItemClick(position: Int, item: ZhHomeData.CategoryItem, view: View?) {
            this@MainZuHao7LeftAdapter.selectPos = position
            notifyDataSetChanged()
            onSelectListener?.invoke(position, item)
        }
    }
}
