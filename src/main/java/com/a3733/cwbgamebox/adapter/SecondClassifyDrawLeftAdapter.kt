package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.Typeface
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemSecondClassifyDrawLeftBinding

/** The category names down the left of the all-categories panel; the selected one stands out. */
class SecondClassifyDrawLeftAdapter(activity: Activity) :
    BaseVBAdapter<BeanClassifyCateAll.Category>(activity) {

    private var onSelectListener: ((Int, BeanClassifyCateAll.Category) -> Unit)? = null

    /**
     * The setter redraws every row so the old selection loses its bold, coloured and white look.
     * It never calls the select listener.
     */
    var selectedPosition = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    val selectItem: Int
        get() = selectedPosition

    fun setOnSelectListener(listener: (Int, BeanClassifyCateAll.Category) -> Unit) {
        onSelectListener = listener
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_second_classify_draw_left))
    }

    inner class ItemHolder(val binding: ItemSecondClassifyDrawLeftBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // A row is selected only when its adapter position equals selectedPosition.
            val item = getItem(position)
            val selected = position == selectedPosition
            binding.tvTitle.text = item.title
            binding.tvTitle.typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
            binding.tvTitle.setTextColor(
                mActivity.resources.getColor(if (selected) R.color.colorPrimary else R.color.color_111111)
            )
            binding.root.setBackgroundResource(if (selected) R.color.white else R.color.transparent)
            // The selection is stored before the listener runs, so selectItem already returns this
            // position inside the callback.
            binding.root.setOnClickListener {
                selectedPosition = position
                onSelectListener?.invoke(position, item)
            }
        }
    }
}
