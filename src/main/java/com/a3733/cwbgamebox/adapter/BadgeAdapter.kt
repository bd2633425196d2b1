/*
 * Lists badge groups, each row showing a title and a nested RecyclerView of that group's badges
 * filled by a BadgeItemAdapter. getItemViewType picks a row style from the group's key and badge
 * count, onCreate maps that style to a holder subclass, and each holder's onBind builds a fresh
 * inner adapter and layout manager from the overridable itemsViewType and rvLayoutManager. Grid
 * rows can collapse to three badges behind an expand button whose state is stored on the group
 * itself, so it survives rebinding. The horizontal "new" row also hands its RecyclerView to the
 * constructor callback and attaches one shared scroll listener.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.ViewUtil

import com.a3733.cwbgamebox.bean.BeanBadge.BeanBadgeItem
import com.a3733.cwbgamebox.bean.BeanBadge.BeanBadgeList
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemBadgeBinding
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * onHorizontallyRecycleViewLoad receives the inner RecyclerView on every bind of a horizontal row,
 * after its padding and item spacing are set.
 */
class BadgeAdapter(activity: Activity, val onHorizontallyRecycleViewLoad: (RecyclerView) -> Unit) : BaseVBAdapter<BeanBadgeList>(activity) {

    override fun getItemViewType(position: Int, item: BeanBadgeList?): Int {
        // A key of "new" takes priority over the size rule, so that group gets the load-more
        // horizontal holder whatever its badge count.
        if (item?.key == "new") {
            return 5;
        }
        // Groups with one or two badges are laid out vertically, the rest as a grid
        val size = item?.list?.size
        // A null item or list gives size null, which falls to grid type 1, as do three or more
        // badges; for example size 4 gives 1.
        return if (size == 1 || size == 2) 3 else 1
    }

    open inner class ItemGridHolder : HMBaseViewHolder {
        private lateinit var _binding: ItemBadgeBinding
        val binding get() = _binding!!

        constructor(binding: ItemBadgeBinding) : super(binding.root) {
            this._binding = binding
        }

        override fun onBind(position: Int) {
            val item = getItem(position) as BeanBadgeList
            binding.tvTitle.text = item.title
            // A new inner adapter and layout manager are made on every bind, so a recycled holder
            // never keeps the previous group's badges; itemsViewType tells BadgeItemAdapter which
            // cell style to use.
            val adapter = BadgeItemAdapter(mActivity, itemsViewType)
            adapter.setEnableFooter(false)
            binding.rvBadge.setPadding(SizeUtils.dp2px(3f), 0, SizeUtils.dp2px(3f), 0)
            binding.rvBadge.isNestedScrollingEnabled = false
            binding.rvBadge.setClipToPadding(false)
            binding.rvBadge.layoutManager = rvLayoutManager
            binding.rvBadge.adapter = adapter
            setExpand(adapter, item.list, item.isExpand)
            // throttleFirst drops repeat taps within 500 ms, so a quick double tap toggles only
            // once.
            RxView.clicks(binding.ivExpand).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe { onExpandClick(item, this, adapter, it) }
        }

        private fun onExpandClick(item: BeanBadgeList, holder: ItemGridHolder, adapter: BadgeItemAdapter, o: Any?) {
            // The flag lives on the data item, so the expanded state is kept when the row scrolls
            // away and is bound again.
            item.isExpand = !item.isExpand
            holder.setExpand(adapter, item.list, item.isExpand)
        }

        open fun setExpand(adapter: BadgeItemAdapter, list: List<BeanBadgeItem>?, isExpand: Boolean) {
            // Example: with 5 badges and collapsed, only the first 3 go to the adapter; expanded,
            // all 5 do. A list of 3 or fewer is always shown whole and the button is hidden.
            if (list != null && list.size > 3 && !isExpand) {
                adapter.addItems(list.subList(0, 3), true)
            } else {
                adapter.addItems(list, true);
            }
            binding.ivExpand.isSelected = isExpand
            binding.ivExpand.visibility = if (list != null && list!!.size > 3) View.VISIBLE else View.GONE
        }

        open val itemsViewType: Int
            get() = 1
        open val rvLayoutManager: RecyclerView.LayoutManager
            get() = GridLayoutManager(mActivity, 3)
    }

    open inner class RollHorizontallyHolder : ItemGridHolder {
        constructor(binding: ItemBadgeBinding) : super(binding)

        override fun onBind(position: Int) {
            // super.onBind calls setExpand by virtual dispatch, so this class's override applies;
            // the padding set after it replaces the grid holder's 3 dp padding.
            super.onBind(position)
            binding.rvBadge.isNestedScrollingEnabled = false
            ViewUtil.setItemSpacing(binding.rvBadge, SizeUtils.dp2px(4f))
            binding.rvBadge.setPadding(SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(8f), 0)
            onHorizontallyRecycleViewLoad.invoke(binding.rvBadge)
        }

        override val itemsViewType: Int
            get() = 2
        override val rvLayoutManager: RecyclerView.LayoutManager
            get() = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)

        /**
         * Horizontal rows scroll instead of collapsing, so every badge is added and the expand
         * button stays hidden.
         */
        override fun setExpand(adapter: BadgeItemAdapter, list: List<BeanBadgeItem>?, isExpand: Boolean) {
            adapter.addItems(list, true)
            binding.ivExpand.visibility = View.GONE
        }
    }

    inner class RollHorizontallyLoadMoreHolder : RollHorizontallyHolder {
        constructor(binding: ItemBadgeBinding) : super(binding)

        override fun onBind(position: Int) {
            super.onBind(position)
            // The load-more listener is created and attached only once per adapter
            if (onScrollListener == null) {
                // Only the RecyclerView bound while the field is still null receives the listener;
                // later binds of this type skip attaching.
                onScrollListener = BadgeScrollListener(this@BadgeAdapter)
                onScrollListener?.let {
                    runCatching {
                        // Removing first keeps the same listener from being registered twice;
                        // runCatching swallows any exception thrown here.
                        binding.rvBadge.removeOnScrollListener(it);
                        binding.rvBadge.addOnScrollListener(it)
                    }
                }
            }
        }
    }
    /**
     * Shared by all holders of this adapter; null until the first load-more row is bound.
     */
    var onScrollListener: RecyclerView.OnScrollListener? = null

    inner class VerticalLinearHolder(binding: ItemBadgeBinding) : ItemGridHolder(binding) {
        override val itemsViewType: Int
            get() = 3
        override val rvLayoutManager: RecyclerView.LayoutManager
            get() = LinearLayoutManager(mActivity)

        override fun onBind(position: Int) {
            super.onBind(position)
            // Replaces the 3 dp side padding from the grid holder with top and bottom padding
            // only.
            binding.rvBadge.setPadding(0, SizeUtils.dp2px(5f), 0, SizeUtils.dp2px(11f))
        }
    }

    /**
     * Every type inflates the same item_badge layout and only the holder class differs; types
     * other than 2, 3 and 5, including 1, get the grid holder.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return when (viewType) {
            2 -> {
                RollHorizontallyHolder(getBinding(parent, R.layout.item_badge) as ItemBadgeBinding)
            }
            3 -> {
                VerticalLinearHolder(getBinding(parent, R.layout.item_badge) as ItemBadgeBinding)
            }
            5 -> {
                RollHorizontallyLoadMoreHolder(getBinding(parent, R.layout.item_badge) as ItemBadgeBinding)
            }
            else -> {
                ItemGridHolder(getBinding(parent, R.layout.item_badge) as ItemBadgeBinding);
            }
        }
    }
}
