/*
 * Shows badge records grouped by month, each row giving year and month text above a nested
 * three-column grid of badges. Each row's grid adapter is created on first bind and kept in a map
 * by position. When a later page is appended without clearing, its first group is merged into the
 * last row if both fall in the same calendar month. Otherwise every incoming group becomes a new
 * row. The same-month check also hides the year header of an incoming group from the same year.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanBadge.BeanBadgeList
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemBadgeRecordBinding

class BadgeRecordAdapter(activity: Activity) : BaseVBAdapter<BeanBadgeList>(activity) {
    /**
     * Created lazily in onBind and only ever added to here, so a later page can append badges to a
     * row that is already bound.
     */
    private val itemAdapters = mutableMapOf<Int, BadgeItemAdapter>()

    inner class ItemHolder(val binding: ItemBadgeRecordBinding): HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val bean: BeanBadgeList = getItem(position)
            binding.tvYear.text = bean.year_text
            binding.tvMonth.text = bean.month_text
            binding.tvYear.visibility = if (bean.is_show_year) View.VISIBLE else View.GONE
            // The divider line takes the year's place whenever the year header is hidden.
            binding.line.visibility = if (bean.is_show_year) View.GONE else View.VISIBLE

            var itemAdapter = itemAdapters[position]
            if (itemAdapter == null) {
                itemAdapter = BadgeItemAdapter(mActivity, 4)
                itemAdapters[position] = itemAdapter
            }

            itemAdapter.setEnableFooter(false)

            binding.rvBadge.isNestedScrollingEnabled = false
            binding.rvBadge.adapter = itemAdapter
            binding.rvBadge.layoutManager = GridLayoutManager(mActivity, 3)
            // Each bind reloads the group's badges into the child adapter, replacing what it held
            // before.
            itemAdapter.addItems(bean.list, true)
        }
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_badge_record) as ItemBadgeRecordBinding
        return ItemHolder(binding)
    }

    fun getItemAdapter(position: Int): BadgeItemAdapter? {
        if (!itemAdapters.containsKey(position)) {
            return null
        }
        return itemAdapters[position]
    }

    override fun addItems(items: List<BeanBadgeList>?, clear: Boolean) {
        if (clear) {
            super.addItems(items, clear)
        } else {
            refreshing = clear
            if (clear && this.items.size > 0) {
                val count = this.items.size
                this.items.clear()
                notifyItemRangeRemoved(0, count)
            }
            // count and start are taken before the merge grows items. With 5 rows, a header and 3
            // incoming groups whose first merges, start becomes 6 and increment 2.
            val count = this.items.size
            var start = count
            if (start > 0 && getHeaderViewHolder() != null) {
                start++
            }
            var increment = 0
            if (!items.isNullOrEmpty()) {
                // a merged first group is not a new row
                increment = if (mergeIntoLastGroup(items)) items.size - 1 else items.size
            }
            if (count > 0) {
                notifyItemRangeInserted(start, increment)
            } else {
                // With no prior rows, the whole list is redrawn instead of reporting an insert
                // range.
                notifyDataSetChanged()
            }
        }
    }

    fun mergeIntoLastGroup(incoming: List<BeanBadgeList>?): Boolean {
        if (incoming.isNullOrEmpty() || this.items.isEmpty()) return false

        val lastGroup = this.items.last()
        val firstNewGroup = incoming.first()

        if (isSameMonth(lastGroup, firstNewGroup)) {
            val index = this.items.size - 1
            // This is null when that row has not been bound yet. The merged badges then reach its
            // grid through the bean list on the next bind.
            val itemAdapter: BadgeItemAdapter? = getItemAdapter(index)
            firstNewGroup.list?.let { lastGroup.list?.addAll(it) }
            itemAdapter?.addItems(firstNewGroup.list, false)
            this.items.addAll(incoming.drop(1))
            return true
        } else {
            this.items.addAll(incoming)
            return false
        }
    }

    fun isSameMonth(
        lastGroup: BeanBadgeList,
        getTime: BeanBadgeList
    ): Boolean {
        // Compares the first badge of the existing group with the last badge of the incoming
        // group. create_time is in seconds, so it is multiplied by 1000 for Calendar, and a
        // missing list or badge means no merge.
        val lastTime = lastGroup.list?.firstOrNull()?.create_time ?: return false
        val getTimeA = getTime.list?.lastOrNull()?.create_time ?: return false
        val lastCal = java.util.Calendar.getInstance()
        lastCal.timeInMillis = lastTime * 1000L
        val getCal = java.util.Calendar.getInstance()
        getCal.timeInMillis = getTimeA * 1000L
        val sameYear = lastCal.get(java.util.Calendar.YEAR) == getCal.get(java.util.Calendar.YEAR)
        // A matching year alone hides the incoming group's year header, even when the month
        // differs and no merge follows.
        if (sameYear) {
            getTime.is_show_year = false
        }
        return sameYear && lastCal.get(java.util.Calendar.MONTH) == getCal.get(java.util.Calendar.MONTH)
    }

}
