/*
 * Shows a home tab of newly released games, with a horizontal date strip above a paged game list.
 * Each successful list response also carries calendar data, which bindCalendar applies only while
 * calendarPending is true. It selects the entry flagged isDay_flag and scrolls the strip to it.
 * Picking another date sets currentDate and reloads from page 1; responses whose date or request
 * time no longer match the latest request are dropped. User and logout events, and a return to the
 * tab on a later day, clear the list and reload it.
 */
package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.TimeUtils
import com.a3733.cwbgamebox.adapter.NewGameDateAdapter
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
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
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class UpHomeTabNewGame2Fragment : BaseVBRecyclerFragment<FragmentUpHomeTabNewGame2Binding>(), MainTabPageView {
    private lateinit var gameAdapter: UpGameListAdapter
    /**
     * Timestamp of the latest page-1 request; a response carrying a different nonzero time is
     * ignored.
     */
    private var requestTime: Long = 0
    private lateinit var userEventDisposable: Disposable
    private lateinit var logoutEventDisposable: Disposable
    /**
     * Time of the last successful response, which refreshIfDateChanged compares against today.
     */
    private var lastRefreshTime = 0L
    /**
     * Starts true so the first response binds the date strip; while true, selectDate only scrolls
     * and does not load.
     */
    private var calendarPending = true
    /**
     * Starts at -1 so the first selection of any position counts as a change.
     */
    private var lastSelectedPosition = -1
    /**
     * Date parameter for list requests: current epoch seconds as text at first, later a calendar
     * entry's date.
     */
    private var currentDate = ""
    private lateinit var dateLayoutManager: LinearLayoutManager
    private lateinit var dateAdapter: NewGameDateAdapter
    private val calendarList: MutableList<NewGameCalendar> = ArrayList()
    /**
     * Index of the calendar entry flagged as the day; the left and right buttons jump back to it.
     */
    private var selectedDatePosition = 0

    companion object {
        fun newInstance(height: Int): UpHomeTabNewGame2Fragment {
            val fragment = UpHomeTabNewGame2Fragment()
            val bundle = Bundle()
            bundle.putBoolean("is_full_screen", false)
            bundle.putInt("height", height)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_home_tab_new_game2
    }

    override fun backToTop() {
        recyclerView?.let {
            it.backToTop()
        }
    }

    // 为主页tab提供的方法
    override fun setOnScrollListener(listener: OnScrollListener?) {
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        if (isShown && !isFirstShown) {
            // Re-broadcasts the current back-to-top visibility under the same message code the
            // scroll listener in initAdapter uses.
            RxBus.getDefault().post(RxBusBaseMessage(10008, recyclerView.isBackToTopVisible()))
            refreshIfDateChanged()
        }
    }

    override fun setMainHeaderViewAlpha() {
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        rootView.setBackgroundResource(R.color.transparent)
        currentDate = (System.currentTimeMillis() / 1000).toString()
        // Set to now so refreshIfDateChanged does not reload before the first request finishes.
        lastRefreshTime = System.currentTimeMillis()
        initRxBus()
        initDateRecycler()
        initListener()
        initAdapter()
    }

    private fun initAdapter() {
        recyclerView.setOnScrollToTopVisibleListener { scrollToTopVisible ->
            if (isShown) {
                RxBus.getDefault().post(RxBusBaseMessage(10008, scrollToTopVisible))
            }
        }
        recyclerView.setAutoScrollToTop(false)
        gameAdapter = UpGameListAdapter(mActivity)
        gameAdapter.setType(0)
        recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        recyclerView.setAdapter(gameAdapter)
    }

    override fun onRefresh() {
        requestTime = System.currentTimeMillis()
        // Resetting to page 1 makes the accepted response replace the list instead of appending.
        mPage = 1
        getGameList(currentDate, requestTime)
    }

    override fun onLoadMore() {
        // Passes time 0, so the page is accepted whenever its date still matches currentDate.
        getGameList(currentDate)
    }

    fun getGameList(mNowTime: String, time: Long = 0L) {
        HttpApi.getInstance().getNewGameList(mActivity, mPage, mNowTime, object : ResponseListener<BeanGameList?>() {
            override fun onOk(bean: BeanGameList?) {
                if (null != bean && null != bean.data) {
                    lastRefreshTime = System.currentTimeMillis()
                    bean.data.run {
                        // Runs on every successful response, but bindCalendar returns at once once
                        // a calendar has been bound.
                        bindCalendar(calendarList)
                    }
                    // Example: tap date A (request time t1), then date B (t2); if A's response
                    // arrives late, its date differs from currentDate and t1 differs from
                    // requestTime, so it is dropped.
                    if (mNowTime == currentDate && (time == 0L || requestTime == time)) {
                        val list = bean.data.list
                        // Page 1 replaces the items and later pages append; mPage advances only
                        // for accepted pages.
                        gameAdapter.addItems(list, mPage == 1)
                        // An empty page tells the list there is nothing more to load.
                        recyclerView.onOk(list.isNotEmpty(), null)
                        mPage++
                    }
                } else {
                    // A missing bean or data is reported as failure code 0 with an empty message.
                    recyclerView.onNg(0, "")
                }
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // throttleFirst keeps only the first tap in each 500 ms window.
        RxView.clicks(binding.llDateFilter).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            DialogManager.getInstance().showDateFilterDialog(mActivity)
        }
        RxView.clicks(binding.llLeftCurDate).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // Both buttons scroll the strip back to the day's entry and refresh its highlight.
            selectDate(selectedDatePosition, true)
        }
        RxView.clicks(binding.llRightCurDate).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            selectDate(selectedDatePosition, true)
        }
    }

    fun initRxBus() {
        userEventDisposable = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java).subscribe {
            reloadList()
        }

        logoutEventDisposable = RxBus.getDefault().toObservable(LogoutEvent::class.java).subscribe {
            reloadList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.unsubscribe(userEventDisposable)
        RxBus.unsubscribe(logoutEventDisposable)
    }

    private fun reloadList() {
        // Clearing first keeps the old items from showing while the new first page loads.
        gameAdapter.clear()
        onRefresh()
    }

    // 跳转到日期选择列表的某个日期
    private fun selectDate(position: Int, updateSelect: Boolean) {
        if (!isAdded) {
            return
        }
        // Skips loading during bindCalendar because calendarPending is still true there, and the
        // list for that date came with the same response.
        if (lastSelectedPosition != position && !calendarPending) {
            loadByCalendar(calendarList[position])
        }
        lastSelectedPosition = position
        // Example: a 1080 px wide screen at density 3 gives 540 - 180 = 360 px from the strip's
        // left edge.
        val offset = resources.displayMetrics.widthPixels / 2 - DisplayUtils.dp2px(60f)
        dateLayoutManager.scrollToPositionWithOffset(position, offset)
        // Only the buttons and bindCalendar pass true; item clicks pass false.
        if (updateSelect) {
            dateAdapter.setSelect(position)
        }
    }

    override fun onResume() {
        super.onResume()
        refreshIfDateChanged()
    }

    // 上次刷新不是今天时重新加载日历和列表
    private fun refreshIfDateChanged() {
        // Reloads when the last successful response was not today.
        if (!TimeUtils.isToday(lastRefreshTime)) {
            // Lets the next response rebind the calendar for the new day.
            calendarPending = true
            reloadList()
        }
    }

    // 按所选日期重新加载游戏列表
    private fun loadByCalendar(calendar: NewGameCalendar) {
        requestTime = System.currentTimeMillis()
        // Set before the request so the response passes the currentDate check in getGameList.
        currentDate = calendar.date
        mPage = 1
        getGameList(calendar.date, requestTime)
    }

    //日期日历栏目初始化
    private fun initDateRecycler() {
        dateLayoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        binding.dateRecyclerView.layoutManager = dateLayoutManager
        val spacingPx = SizeUtils.dp2px(10f)
        binding.dateRecyclerView.addItemDecoration(RecycleViewItemDecoration(spacingPx, false))

        dateAdapter = NewGameDateAdapter(mActivity)
        binding.dateRecyclerView.adapter = dateAdapter
        dateAdapter.setEnableFooter(false)
        dateAdapter.onItemClick = { position, _ ->
            selectDate(position, false)
        }
        binding.dateRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                try {
                    // Example with 30 items: the left button shows once the last visible index
                    // exceeds 26, and the right button hides once it exceeds 16.
                    val lastItem = dateLayoutManager.findLastVisibleItemPosition()
                    val totalItemCount = dateLayoutManager.itemCount
                    // Visibility is applied in a posted runnable rather than directly inside the
                    // scroll callback.
                    binding.llLeftCurDate.post {
                        binding.llLeftCurDate.visibility = if (lastItem > totalItemCount - 4) View.VISIBLE else View.GONE
                    }
                    binding.llRightCurDate.post {
                        binding.llRightCurDate.visibility = if (lastItem > (totalItemCount / 2) + 1) View.GONE else View.VISIBLE
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


    private fun bindCalendar(calendar: List<NewGameCalendar>?) {
        // Binds only once per pending cycle, so later pages or date changes do not reset the
        // strip.
        if (!calendarPending) return
        if (calendar?.isNotEmpty() == true) {
            binding.clCalendarRoot.visibility = View.VISIBLE
            calendarList.clear()
            calendarList.addAll(calendar)
            dateAdapter.addItems(calendarList, true)

            // When several entries are flagged, the last one wins; when none is, the previous
            // index (0 at first) stays.
            calendar.forEachIndexed { index, newGameCalendar ->
                newGameCalendar.run {
                    if (isDay_flag) {
                        selectedDatePosition = index
                    }
                }
            }
            // The chosen day's weekday label is shown on both jump buttons.
            val newGameCalendar1 = calendar[selectedDatePosition]
            binding.leftCurDateWeekTv.text = newGameCalendar1.week
            binding.rightCurDateWeekTv.text = newGameCalendar1.week
            // calendarPending is still true here, so this call scrolls and highlights without
            // starting a new load.
            selectDate(selectedDatePosition, true)
        } else {
            binding.clCalendarRoot.visibility = View.GONE
        }
        // Cleared even for an empty calendar, so the strip stays hidden until refreshIfDateChanged
        // sets it again.
        calendarPending = false
    }
}
