/*
 * Shows calendar dates with selection held by the SelectAdapter's selectManager, which the init
 * block puts in single-selection mode. Rows with isWeek_flag act as disabled month labels that are
 * never drawn as selected. Other rows show week and day and reflect item.isSelected. Clicks update
 * selectManager first and then call onItemClick. setSelectByDate lets the host select a given
 * date.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.bean.NewGameCalendar
import com.a3733.gamebox.databinding.ItemNewGameDateBinding
import com.a3733.gamebox.util.select.SelectManager
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class NewGameDateAdapter(activity: Activity) :
    SelectAdapter<NewGameCalendar>(activity) {

    /**
     * Receives the bound position and item after selectManager has already been updated.
     */
    var onItemClick: ((pos: Int, item: NewGameCalendar) -> Unit)? = null

    init {
        // Set once here, so every later setSelected call follows this mode's single-selection
        // rules.
        selectManager.setMode(SelectManager.Mode.SINGLE_MUST_ONE_SELECTED)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(
            DataBindingUtil.inflate(
                mActivity.layoutInflater,
                R.layout.item_new_game_date,
                parent,
                false
            )
        )
    }

    fun setSelect(pos: Int) {
        selectManager.setSelected(pos, true)
    }

    /**
     * Scans all items and keeps the last index whose date equals the argument. With no match, an
     * empty date or a null list, it selects and returns 0. Example: for dates [a, b, c] and "b",
     * it selects and returns 1.
     */
    fun setSelectByDate(date: String): Int {
        var pos = 0
        if (items != null) {
            for ((index, item) in items!!.withIndex()) {
                if (!TextUtils.isEmpty(date) && date == item.date) {
                    pos = index
                }
            }
        }
        selectManager.setSelected(pos, true)
        return pos
    }

    inner class ItemHolder(private val binding: ItemNewGameDateBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)

            // Month-label rows take their text from item.day and ignore the item's selection
            // state.
            if (item.isWeek_flag) {
                binding.llContainer.isSelected = false
                binding.weekTv.visibility = View.GONE
                binding.dayTv.visibility = View.GONE
                binding.monthTv.visibility = View.VISIBLE
                // A disabled root gets no clicks, so the click handler below never runs for
                // month-label rows.
                binding.root.isEnabled = false
                binding.monthTv.text = item.day
            } else {
                binding.llContainer.isSelected = item.isSelected
                binding.weekTv.visibility = View.VISIBLE
                binding.dayTv.visibility = View.VISIBLE
                binding.monthTv.visibility = View.GONE
                // Re-enabled here because a recycled holder may last have shown a month-label row.
                binding.root.isEnabled = true
                binding.weekTv.text = item.week
                binding.dayTv.text = item.day
            }
            // Clicks on the same row within 500 ms are dropped, so one burst of taps toggles once.
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                // Asks for the opposite of the item's current state. Under the single-selection
                // mode, selectManager decides whether a deselect takes effect.
                selectManager.setSelected(item, !item.isSelected)
                onItemClick?.invoke(position, item)
            }
        }
    }

}
