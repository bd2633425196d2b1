/*
 * Renders a day-by-day new-game calendar, where each row is one NewGameCalendar entry. A row
 * derives its heading from the entry's seconds timestamp and optional day label, fills a nested
 * vertical list with that day's games, and optionally shows a stacked strip of tamperGame avatars
 * that opens a dialog. The second-to-last row can also show a recommendation block built from
 * dataBean. That means dataBean must be assigned before the rows are bound, or the block stays
 * hidden.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.FastClickUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.bean.NewGameCalendar
import com.a3733.gamebox.databinding.ItemHomeTabNewGameLinkBinding
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.util.XPopManager
import com.a3733.gamebox.widget.sign.DateUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.Calendar
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class HomeTabNewGameLinkAdapter(activity: Activity) : BaseVBAdapter<NewGameCalendar>(activity) {

    /**
     * Shared by all rows, but only read by the row at position itemCount - 2. It is null until the
     * owner sets it.
     */
    var dataBean: BeanGameList.DataBean? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_home_tab_new_game_link) as ItemHomeTabNewGameLinkBinding
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemHomeTabNewGameLinkBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("ClickableViewAccessibility")
        override fun onBind(position: Int) {
            val item = getItem(position)
            val calendar = Calendar.getInstance()
            // item.date is in seconds and Calendar needs milliseconds, so for example 86400
            // becomes 86400000.
            calendar.timeInMillis = item.date.toLong() * 1000
            val year = calendar[Calendar.YEAR]
            // Calendar.MONTH counts from 0, so adding 1 gives the month number used in the labels.
            val month = calendar[Calendar.MONTH] + 1
            val date = calendar[Calendar.DATE]
            val dateStr: String = DateUtils.formatWeek(calendar)
            // The year is written out only when it differs from the current year.
            val currentYear = Calendar.getInstance()[Calendar.YEAR]

            if (!TextUtils.isEmpty(item.day)) {
                // Labels starting with the characters for today, tomorrow or yesterday become the
                // title, and the full month/day date plus week string moves to tvDate. For
                // example, a date in the current year, month 3 and day 5, shows 3月5日 followed by
                // the week string.
                if (item.day.startsWith("今") || item.day.startsWith("明") || item.day.startsWith("昨")) {
                    binding.tvTitle.text = item.day
                    binding.tvDate.text =
                        if (year == currentYear) "${month}月${date}日 $dateStr" else "${year}年${month}月${date}日 $dateStr"
                } else {
                    // Any other non-empty label is ignored. The title becomes the date itself, and
                    // tvDate shows only the week string.
                    val strDate = StringBuilder()
                    if (year != currentYear) {
                        strDate.append(year).append("年")
                    }
                    strDate.append(month).append("月").append(date).append("日")
                    binding.tvTitle.text = strDate.toString()
                    binding.tvDate.text = dateStr
                }
            } else {
                // Same layout as the branch for a label without a relative-day prefix, used when
                // no day label is set.
                val strDate = StringBuilder()
                if (year != currentYear) {
                    strDate.append(year).append("年")
                }
                strDate.append(month).append("月").append(date).append("日")
                binding.tvTitle.text = strDate.toString()
                binding.tvDate.text = dateStr
            }
            // A new inner adapter is created on every bind. Nested scrolling is turned off so the
            // inner list lays out at full height inside the outer list instead of scrolling on its
            // own.
            val mAdapter = UpGameListAdapter(mActivity)
            mAdapter.setEnableFooter(false)
            binding.mRecyclerView.adapter = mAdapter
            binding.mRecyclerView.isNestedScrollingEnabled = false
            binding.mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
            mAdapter.addItems(item.list, true)

            if (!CollectionUtils.isEmpty(item.tamperGame)) {
                binding.clMoreGame.visibility = View.VISIBLE
                // A reversed horizontal layout with stackFromEnd sets how the overlapping avatars
                // are ordered and anchored in the strip.
                binding.mPileRecyclerView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, true).apply {
                    stackFromEnd = true
                }
                val mAdapter1 = NewGamePileAvatarAdapter(mActivity)
                mAdapter1.setEnableFooter(false)
                mAdapter1.addItems(item.tamperGame, true)
                binding.mPileRecyclerView.adapter = mAdapter1
                // The avatar RecyclerView handles its own touches, so a GestureDetector picks out
                // single taps. FastClickUtils drops repeated taps, and the handler copies the list
                // before passing it to the dialog.
                val tapDetector = GestureDetector(mActivity, object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        if (!FastClickUtils.isFastClick()) {
                            XPopManager.getInstance().showTamperGameDialog(mActivity, item.tamperGame.toList())
                        }
                        return true
                    }
                })
                // Returning false leaves the event unconsumed, so the RecyclerView still receives
                // and handles it after the tap check.
                binding.mPileRecyclerView.setOnTouchListener { view: View, motionEvent: MotionEvent ->
                    tapDetector.onTouchEvent(motionEvent)
                    false
                }
                // Tapping the surrounding container opens the same dialog, with taps limited to
                // one per second.
                RxView.clicks(binding.clMoreGame)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe { _: Any? ->
                        XPopManager.getInstance().showTamperGameDialog(mActivity, item.tamperGame.toList())
                    }
            } else {
                binding.clMoreGame.visibility = View.GONE
            }

            // Only one row carries the interest block: for example, with 5 items, the row at index
            // 3. It also needs a non-empty recommendList.
            if (position == itemCount - 2 && !CollectionUtils.isEmpty(dataBean?.recommendList)) {
                binding.llInterest.visibility = View.VISIBLE
                val urls = ArrayList<String>()
                dataBean?.recommendList?.let {
                    // The loop variable shadows the row's item and refers to a recommended game.
                    for (item in it) {
                        urls.add(item.titlepic)
                    }
                }
                binding.mPileFlowLayout.setSpWidth(DisplayUtils.dp2px(15f))
                // The URL order is shuffled on each bind, so the avatar order can change whenever
                // the row is rebound.
                urls.shuffle()
                binding.mPileFlowLayout.setUrls(urls)
                binding.tvInterestTitle.text = dataBean?.recommendCount

                RxView.clicks(binding.llInterest)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe { _: Any? -> XPopManager.getInstance().showRecommendGameDialog(mActivity, dataBean?.recommendList) }
            } else {
                binding.llInterest.visibility = View.GONE
            }
        }
    }
}
