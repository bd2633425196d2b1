package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemSecondClassifyDrawRightBinding
import com.a3733.gamebox.util.DrawableUtil

/**
 * The categories of the all-categories panel, each with its classes; tapping a class checks or
 * unchecks it and hands every checked class, in the panel's order, to the listener.
 */
class SecondClassifyDrawRightAdapter(activity: Activity) :
    BaseVBAdapter<BeanClassifyCateAll.Category>(activity) {

    /**
     * Receives the full set of checked classes after each tap, not only the tapped one.
     */
    private var onChildItemClickListener: ((MutableSet<BeanClassifyCateAll.CategoryItem>) -> Unit)? = null

    fun setOnClildItemClickListener(listener: (MutableSet<BeanClassifyCateAll.CategoryItem>) -> Unit) {
        onChildItemClickListener = listener
    }

    /** Unchecks every class. */
    fun reset() {
        // Clears every class but never calls the listener; the caller has to handle the empty
        // state itself.
        for (category in items) {
            category.list.forEach { it.isChecked = false }
        }
        notifyDataSetChanged()
    }

    /**
     * Walks the categories in list order. LinkedHashSet keeps category order, then class order.
     * The set is empty when nothing is checked.
     */
    private fun checkedItems(): MutableSet<BeanClassifyCateAll.CategoryItem> {
        val set = LinkedHashSet<BeanClassifyCateAll.CategoryItem>()
        for (category in items) {
            // isChecked may be null, and null counts as unchecked.
            category.list.filterTo(set) { it.isChecked == true }
        }
        return set
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_second_classify_draw_right))
    }

    inner class ItemHolder(val binding: ItemSecondClassifyDrawRightBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val category = getItem(position)
            binding.tvTitle.text = category.title
            // Children are rebuilt on every bind because a recycled row may still hold another
            // category's classes.
            binding.itemGroup.removeAllViews()
            val inflater = LayoutInflater.from(mActivity)
            for (item in category.list) {
                val child = inflater.inflate(
                    R.layout.item_second_classify_draw_right_child, binding.itemGroup, false
                ) as TextView
                child.text = item.title
                showChecked(child, item.isChecked == true)
                child.setOnClickListener {
                    // Flips the flag, and a null flag becomes true. The new state lives on the
                    // bean, so it survives rebinding.
                    item.isChecked = item.isChecked != true
                    showChecked(child, item.isChecked == true)
                    // Sends the whole checked set, so the listener gets the same result whichever
                    // class was tapped.
                    onChildItemClickListener?.invoke(checkedItems())
                }
                binding.itemGroup.addView(child)
            }
        }

        /**
         * isSelected lets state-based resources react too. The 14 dp round background is rebuilt
         * on each call.
         */
        private fun showChecked(view: TextView, checked: Boolean) {
            val res = mActivity.resources
            view.isSelected = checked
            view.setTextColor(res.getColor(if (checked) R.color.colorPrimary else R.color.color_111111))
            view.background = DrawableUtil.createRoundRectDrawable(
                res.getColor(if (checked) R.color.second_classify_checked_bg else R.color.color_f9),
                DisplayUtils.dp2px(14f)
            )
        }
    }
}
