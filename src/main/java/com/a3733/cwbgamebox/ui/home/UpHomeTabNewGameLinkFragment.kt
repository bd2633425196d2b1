/*
 * Shows new games grouped by day in a vertical list, with a horizontal strip of dates above it
 * that stays in step with the list. getGameList fetches the calendar and hands it to bindCalendar,
 * which builds the date strip and picks the day marked as current. The list adapter is refilled
 * with only the entries that have a date. Tapping a date calls selectDate, which scrolls both
 * lists; scrolling the game list calls scrollDateListTo to select the matching date.
 * smoothScrolling stops these two paths from fighting, and initialLoad decides when the date strip
 * is rebuilt.
 */
package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.TimeUtils
import com.a3733.cwbgamebox.adapter.HomeTabNewGameLinkAdapter
import com.a3733.cwbgamebox.adapter.NewGameDateAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.cwbgamebox.widget.rvmanager.ScrollTopLayoutManager
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.bean.NewGameCalendar
import com.a3733.gamebox.bean.rxbus.LogoutEvent
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentUpHomeTabNewGame2Binding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.maintab.MainTabPageView
import com.a3733.gamebox.ui.maintab.OnScrollListener
import com.a3733.gamebox.util.DialogManager
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class UpHomeTabNewGameLinkFragment : BaseVBRecyclerFragment<FragmentUpHomeTabNewGame2Binding>(), MainTabPageView {
    /**
     * Position in calendarList of the last entry whose isDay_flag is set. It stays at its previous
     * value (0 at first) if no entry is flagged.
     */
    private var currentDayIndex = 0
    private lateinit var dateLayoutManager: LinearLayoutManager
    private lateinit var dateAdapter: NewGameDateAdapter
    private lateinit var newGameLinkAdapter: HomeTabNewGameLinkAdapter

    /**
     * Set in initView and on each successful fetch. refreshIfDayChanged compares it with the
     * current day to reload once the day rolls over.
     */
    private var lastRefreshTime: Long = 0
    /**
     * True from the moment selectDate starts a smooth scroll of the game list until that list goes
     * idle. While true, onScrolled skips syncing the date strip, so passing positions do not
     * overwrite the chosen date.
     */
    private var smoothScrolling = false
    private lateinit var userEventDisposable: Disposable
    private lateinit var logoutDisposable: Disposable
    /**
     * While true, the next successful fetch rebuilds the date strip. bindCalendar clears it, and
     * refreshIfDayChanged sets it again.
     */
    private var initialLoad = true
    /**
     * -1 means nothing is selected yet, so the first selectDate always counts as a change.
     */
    private var selectedDatePosition = -1
    /**
     * Holds the full calendar, including entries with an empty date. The game list holds only
     * dated entries, so positions differ between the two lists and are matched by date.
     */
    private val calendarList = mutableListOf<NewGameCalendar>()

    private fun getGameList() {
        HttpApi.getInstance().getNewGameList(mActivity, object : ResponseListener<BeanGameList>() {
            override fun onOk(data: BeanGameList?) {
                // A null response or payload is reported to the list as a failure with code 0.
                if (data == null || data.getData() == null) {
                    recyclerView.onNg(0, "")
                    return
                }
                lastRefreshTime = System.currentTimeMillis()
                // bindCalendar runs first. On the initial load it calls selectDate, whose scroll
                // target is computed from calendarList rather than from the adapter.
                val calendar: MutableList<NewGameCalendar>? = data.getData().getCalendarList()
                bindCalendar(calendar)

                val list: MutableList<NewGameCalendar>? = data.getData().getCalendarList()
                // Clears and refills the adapter with dated entries only. For example, a calendar
                // [A, B(empty date), C] gives adapter rows [A, C].
                newGameLinkAdapter.clear()
                newGameLinkAdapter.addItems(list.orEmpty().filter { !TextUtils.isEmpty(it.date) }, mPage == 1)
                recyclerView.onOk(false, null)
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst passes the first click and drops any others within the next 500 ms. The
        // same applies to the two buttons below.
        RxView.clicks(binding.llDateFilter).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onDateFilterClick(it)
            }

        RxView.clicks(binding.llLeftCurDate).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onLeftCurDateClick(it)
            }
        RxView.clicks(binding.llRightCurDate).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onRightCurDateClick(it)
            }
    }

    private fun onDateFilterClick(o: Any) {
        DialogManager.getInstance().showDateFilterDialog(mActivity)
    }

    /**
     * The left and right buttons behave the same way: both jump to currentDayIndex and update the
     * strip's selection.
     */
    private fun onLeftCurDateClick(o: Any) {
        selectDate(currentDayIndex, true)
    }

    private fun onRightCurDateClick(o: Any) {
        selectDate(currentDayIndex, true)
    }

    /**
     * Only the tab currently shown publishes message 10008 with the back-to-top visibility.
     */
    private fun postBackToTopVisible(visible: Boolean) {
        if (isShown) {
            RxBus.getDefault().post(RxBusBaseMessage(10008, visible))
        }
    }


    private fun initRecyclerView() {
        recyclerView.setOnScrollToTopVisibleListener { visible: Boolean -> postBackToTopVisible(visible) }
        recyclerView.setAutoScrollToTop(false)
        recyclerView.setItemViewCacheSize(100)
        newGameLinkAdapter = HomeTabNewGameLinkAdapter(mActivity)
        recyclerView.setLayoutManager(ScrollTopLayoutManager(mActivity))
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        recyclerView.setAdapter(newGameLinkAdapter)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once the scroll started by selectDate settles, date syncing is re-enabled.
                if (smoothScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    smoothScrolling = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!smoothScrolling) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    val firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
                    val firstItemView = layoutManager.findViewByPosition(firstVisibleItem)
                    if (firstItemView != null) {
                        val firstItemHeight = firstItemView.height
                        val bottomOfFirstItem = firstItemView.bottom
                        // showTitle is true while at least half of the first visible item is still
                        // on screen. For example, with height 400 it is true at bottom 250 and
                        // false at bottom 150.
                        val showTitle = bottomOfFirstItem >= firstItemHeight / 2
                        // Any row except the last always syncs. The last row syncs only while
                        // showTitle holds.
                        if (showTitle || firstVisibleItem < 0 || firstVisibleItem < layoutManager.itemCount - 1) {
                            scrollDateListTo(firstVisibleItem)
                        }
                    }
                }
            }
        })
    }

    private fun onDateChanged(date: NewGameCalendar?) {
    }

    /**
     * index is a position in calendarList. tryScrollLinkList only decides whether
     * dateAdapter.setSelect is called; the game list is scrolled in both cases.
     */
    private fun selectDate(index: Int, tryScrollLinkList: Boolean) {
        if (!isAdded) {
            return
        }

        // onDateChanged is reached only for a real change after the initial load, and its body is
        // empty.
        if (selectedDatePosition != index) {
            if (!initialLoad) {
                onDateChanged(calendarList[index])
            }
        }

        selectedDatePosition = index

        // 滚动顶部日期到当前位置
        val screenWidth = resources.displayMetrics.widthPixels
        // Puts the item's start edge 60 dp left of the screen centre. For example, on a 1080 px
        // screen at density 3: 540 - 180 = 360 px.
        val offset = screenWidth / 2 - DisplayUtils.dp2px(60f)
        dateLayoutManager.scrollToPositionWithOffset(index, offset)

        // 更新日期列表选中状态
        if (tryScrollLinkList) {
            dateAdapter.setSelect(index)
        }

        if (!CollectionUtils.isEmpty(calendarList)) {
            try {
                // Maps the calendarList index to a game-list position by matching dates. Given [A,
                // B(empty), C], index 2 gives realIndex 1. If the date is empty or has no match,
                // realIndex stays 0 and the list scrolls to the top.
                val realDatesList = calendarList.filter { !TextUtils.isEmpty(it.date) }
                var realIndex = 0
                for ((i, c) in realDatesList.withIndex()) {
                    if(!TextUtils.isEmpty(calendarList[index].date) && !TextUtils.isEmpty(c.date))
                        if (calendarList[index].date == c.date) {
                            realIndex = i
                        }
                }
                recyclerView.smoothScrollToPosition(realIndex)
                // Set after starting the scroll, so onScrolled ignores the movement until the list
                // goes idle.
                smoothScrolling = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshIfDayChanged()
    }

    private fun refreshIfDayChanged() {
        // Setting initialLoad makes the coming fetch rebuild the date strip and the current day as
        // well as the list.
        if (!TimeUtils.isToday(lastRefreshTime)) {
            initialLoad = true
            onRefresh()
        }
    }

    /**
     * The argument is a game-list position. The filtered list has the same order as the adapter
     * rows, so it yields that row's date. setSelectByDate returns the strip position to scroll to.
     * An out-of-range position is caught and ignored.
     */
    private fun scrollDateListTo(linkGameFirstVisibleItem: Int) {
        if (CollectionUtils.isEmpty(calendarList)) {
            return
        }

        try {
            val realDatesList = calendarList.filter { !TextUtils.isEmpty(it.date) }
            val index: String = realDatesList[linkGameFirstVisibleItem].date
            val newPosition: Int = dateAdapter.setSelectByDate(index)
            binding.dateRecyclerView.smoothScrollToPosition(newPosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindCalendar(calendar: MutableList<NewGameCalendar>?) {
        // Refreshes from user or logout events arrive with initialLoad false, so they keep the
        // existing strip and current day.
        if (!initialLoad) {
            return
        }

        if (calendar != null && calendar.size > 0) {
            binding.clCalendarRoot.visibility = View.VISIBLE
            calendarList.clear()
            calendarList.addAll(calendar)
            dateAdapter.addItems(calendarList, true)

            // The loop variable shadows the field, hence this.currentDayIndex. The last flagged
            // entry wins.
            for ((i, currentDayIndex) in calendar.withIndex()) {
                if (currentDayIndex.isDay_flag) {
                    this.currentDayIndex = i
                }
            }

            val c = calendar[currentDayIndex]
            binding.leftCurDateWeekTv.text = c.week
            binding.rightCurDateWeekTv.text = c.week
            // initialLoad is still true here, so selectDate does not call onDateChanged.
            selectDate(currentDayIndex, true)
        } else {
            binding.clCalendarRoot.visibility = View.GONE
        }

        initialLoad = false
    }

    override fun onRefresh() {
        getGameList()
    }

    /**
     * The whole calendar arrives in one response, so there is no paging.
     */
    override fun onLoadMore() {
    }

    override fun backToTop() {
        recyclerView?.backToTop()
    }

    override fun setMainHeaderViewAlpha() {
    }

    override fun setOnScrollListener(onScrollListener: OnScrollListener?) {
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)

        // When the tab is shown again, it republishes the current back-to-top visibility and
        // reloads if the day has changed.
        if (isShown && !isFirstShown) {
            val isAtTop = recyclerView?.isBackToTopVisible() == true
            RxBus.getDefault().post(RxBusBaseMessage(10008, isAtTop))
            refreshIfDayChanged()
        }
    }

    override fun initView(view: View?, viewGroup: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, viewGroup, savedInstanceState)

        container.setBackgroundResource(R.color.transparent)

        // Counting creation time as a refresh keeps the first onResume from triggering an extra
        // reload.
        lastRefreshTime = System.currentTimeMillis()

        // The adapters are lateinit and are created here. Fetch callbacks and scroll listeners
        // that touch them rely on this having run.
        initRxBus()
        initDateRecyclerView()
        initListener()
        initRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases both subscriptions made in initRxBus, so events after the view is gone do not
        // call onRefresh.
        RxBus.unsubscribe(userEventDisposable)
        RxBus.unsubscribe(logoutDisposable)
    }

    private fun initRxBus() {
        val userEventObservable = RxBus.getDefault().toObservable<UserMagic.UserEvent>(UserMagic.UserEvent::class.java)
        userEventDisposable = userEventObservable
            .subscribe {
                onRefresh()
            }

        val logoutEventObservable = RxBus.getDefault().toObservable<LogoutEvent?>(LogoutEvent::class.java)
        logoutDisposable = logoutEventObservable
            .subscribe {
                onRefresh()
            }
    }

    private fun initDateRecyclerView() {
        dateLayoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        binding.dateRecyclerView.layoutManager = dateLayoutManager

        // Adds 10 dp spacing between date items.
        val itemDecoration = RecycleViewItemDecoration(SizeUtils.dp2px(10f), false)
        binding.dateRecyclerView.addItemDecoration(itemDecoration)

        dateAdapter = NewGameDateAdapter(mActivity)
        binding.dateRecyclerView.adapter = dateAdapter
        dateAdapter.setEnableFooter(false)
        // Date taps pass false, so selectDate does not call setSelect for them.
        dateAdapter.onItemClick = { position, v ->
            val index = position
            selectDate(index, false)
        }

        binding.dateRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                try {
                    val lastItem = dateLayoutManager.findLastVisibleItemPosition()
                    val itemCount = dateLayoutManager.itemCount
                    // Hides the right button once the last visible date is past the middle. For
                    // example, with 14 items the midpoint threshold is 8, so it hides when the
                    // last visible date is 9 or more.
                    val showRightCurDate = lastItem > itemCount / 2 + 1
                    // Posting defers the visibility change until after the scroll callback
                    // returns.
                    binding.llRightCurDate.post {
                        binding.llRightCurDate.visibility =
                            if (showRightCurDate) View.GONE else View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_home_tab_new_game2
    }

    companion object {
        /**
         * Packs the caller's top height and a not-full-screen flag into the fragment arguments.
         */
        fun newInstance(topHeight: Int): UpHomeTabNewGameLinkFragment {
            val fragment = UpHomeTabNewGameLinkFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_full_screen", false)
            bundle.putInt("height", topHeight)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
