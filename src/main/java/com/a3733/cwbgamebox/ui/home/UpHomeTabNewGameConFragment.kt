/*
 * Shows new games grouped by calendar date, with a horizontal date strip above a vertical game
 * list, and keeps the two in step. getGameList fetches the data, fills the date strip through
 * setCalendarData (on first load only), then fills the main list with the calendar entries that
 * have a date. Tapping a date or an arrow goes through selectDate, which smooth-scrolls the main
 * list and raises isScrollingToDate. Once that flag is clear, scrolling the main list moves the
 * date highlight through selectDateAt. firstLoad, calendarList and lastRefreshTime are shared by
 * the refresh, calendar and selection paths.
 */
package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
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
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentHomeTabNewGameConBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.maintab.MainTabPageView
import com.a3733.gamebox.ui.maintab.OnScrollListener
import com.a3733.gamebox.util.DialogManager
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 新游标签页：顶部日期列表与新游列表联动
 */
class UpHomeTabNewGameConFragment : BaseVBRecyclerFragment<FragmentHomeTabNewGameConBinding>(),
    MainTabPageView {
    /**
     * Holds only the calendar entries with a non-empty date, one per main-list item, so its
     * positions match the filtered lists rebuilt in selectDateAt and selectDate.
     */
    private lateinit var mAdapter: HomeTabNewGameLinkAdapter

    /**
     * Horizontal manager for the date strip; selectDate uses it to place the chosen date, and the
     * strip's scroll listener reads its visible range.
     */
    private lateinit var dateLayoutManager: androidx.recyclerview.widget.LinearLayoutManager
    /**
     * The UserEvent subscription; it is released in onDestroyView.
     */
    private lateinit var subscribe: Disposable
    /**
     * Index in calendarList of the last entry whose isDay_flag is true; both arrow buttons jump
     * back to it.
     */
    private var curDatePosition = 0
    private lateinit var dateAdapter: NewGameDateAdapter
    /**
     * Set in initView and after each successful response; refreshIfExpired refetches once this
     * falls on an earlier day.
     */
    private var lastRefreshTime: Long = 0

    //选中日期后主列表是否正在滚动
    private var isScrollingToDate = false
    /**
     * While true, setCalendarData rebuilds the date strip and selectDate skips onCalendarChanged;
     * refreshIfExpired sets it back to true.
     */
    private var firstLoad = true //是否第一次加载数据

    // 当前已选日期Position记录
    private var selectedPosition = -1

    // 日历日期列表
    private var calendarList: MutableList<NewGameCalendar> = mutableListOf()

    companion object {

        /**
         * 创建实例
         */
        fun newInstance(height: Int): UpHomeTabNewGameConFragment {
            // Puts "is_full_screen" (false) and the given height into the arguments bundle before
            // the fragment is attached.
            val fragment = UpHomeTabNewGameConFragment()
            val args = Bundle()
            args.putBoolean("is_full_screen", false)
            args.putInt("height", height)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_tab_new_game_con
    }

    override fun backToTop() {
        mRecyclerView?.backToTop()
    }

    override fun setOnScrollListener(listener: OnScrollListener?) {
    }

    override fun setMainHeaderViewAlpha() {

    }

    override fun initView(view: View?, parent: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, parent, savedInstanceState)
        container.setBackgroundResource(R.color.color_F7F8FA)

        // Starting the clock at now means an onResume on the same day does not trigger an extra
        // fetch through refreshIfExpired.
        lastRefreshTime = System.currentTimeMillis()
        this.initRxBus()
        // The date strip must be built before anything calls selectDate, because selectDate uses
        // dateLayoutManager and dateAdapter.
        this.initDateRecycleView()
        this.initListener()
        this.initMainRecycler()
    }

    /**
     * 初始化相关点击事件
     */
    @SuppressLint("CheckResult")
    fun initListener() {
        // Each click stream keeps only the first tap in any 500 ms window, so a double tap opens
        // one dialog or runs one jump.
        RxView.clicks(binding.llDateFilter)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onDateFilterClick()
            }
        RxView.clicks(binding.llLeftCurDate)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onLeftCurDateClick()
            }
        RxView.clicks(binding.llRightCurDate)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onRightCurDateClick()
            }
    }

    private fun onDateFilterClick() {
        DialogManager.getInstance().showDateFilterDialog(mActivity)
    }

    private fun onLeftCurDateClick() {
        // With toScroll set to true, dateAdapter.setSelect also highlights today's entry, besides
        // scrolling to it.
        selectDate(curDatePosition, true)
    }

    private fun onRightCurDateClick() {
        selectDate(curDatePosition, true)
    }


    override fun onRefresh() {
        getGameList()
    }

    override fun onLoadMore() {
    }



    override fun onResume() {
        super.onResume()
        // Refetches only if the last successful load was before today.
        this.refreshIfExpired() //刷新数据
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // On every showing after the first, tells listeners through code 10008 whether the
        // back-to-top button is visible. onScrollToTopVisible uses the same code.
        if (isShown && !isFirstShown) {
            RxBus.getDefault().post(RxBusBaseMessage(10008, mRecyclerView?.isBackToTopVisible() == true))
            this.refreshIfExpired()
        }
    }

    /**
     * 刷新数据
     */
    fun refreshIfExpired() {
        if (!TimeUtils.isToday(lastRefreshTime)) {
            // Resetting firstLoad lets setCalendarData rebuild the date strip with the new day's
            // dates.
            firstLoad = true
            onRefresh()
        }
    }

    fun initRxBus() {
        val observable = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java)
        // Any user event refetches the list; firstLoad stays false, so the date strip keeps its
        // old entries.
        subscribe =
            observable.subscribe { userEvent -> this.onRefresh() }//用户事件，刷新列表
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.unsubscribe(subscribe)
    }

    //初始化主列表
    fun initMainRecycler() {
        mRecyclerView.setOnScrollToTopVisibleListener { visible ->
            this.onScrollToTopVisible(
                visible
            )
        }
        val itemSpace = SizeUtils.dp2px(12f)
        // Adds a 12dp gap between main-list items; the 20dp bottom padding with clipToPadding off
        // lets the last card scroll clear of the edge.
        mRecyclerView.addItemDecoration(RecycleViewItemDecoration(0, itemSpace, true))
        mRecyclerView.setPadding(0, 0, 0, SizeUtils.dp2px(20f))
        mRecyclerView.setClipToPadding(false)
        mRecyclerView.setAutoScrollToTop(false)
        mRecyclerView.setItemViewCacheSize(100) //缓存更多item视图
        mAdapter = HomeTabNewGameLinkAdapter(mActivity)
        val layoutManager: ScrollTopLayoutManager = ScrollTopLayoutManager(mActivity)
        mRecyclerView.setLayoutManager(layoutManager)
        // Blocking focus stops a child that takes focus from scrolling the list by itself.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS) //阻止RecyclerView及其item获取焦点,滚动依然有效
        mRecyclerView.setAdapter(mAdapter)


        mRecyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: androidx.recyclerview.widget.RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state ends a programmatic scroll, so the many onScrolled calls it
                // causes don't move the date highlight.
                if (isScrollingToDate && newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                    isScrollingToDate = false
                }
            }

            override fun onScrolled(
                recyclerView: androidx.recyclerview.widget.RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)

                if (!isScrollingToDate) {
                    val lmr = recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
                    val firstVisible = lmr.findFirstVisibleItemPosition()
                    val firstItem = lmr.findViewByPosition(firstVisible)
                    // If the first visible item is not the last item, the test always passes. If
                    // it is the last item, at least half of it must remain visible. Example: a
                    // last item of height 300 with bottom 120 fails, since 120 < 150.
                    if (firstItem != null
                        && (firstItem.bottom >= firstItem.height / 2
                                || (firstVisible < 0 || firstVisible < lmr.itemCount - 1))
                    ) {
                        selectDateAt(firstVisible)
                    }
                }
            }
        })
    }

    /**
     * Maps a main-list position to a date-strip position. It rebuilds the list of dated entries to
     * match mAdapter, then asks dateAdapter to select that date and return its index.
     */
    fun selectDateAt(firstVisible: Int) {
        if (CollectionUtils.isEmpty(calendarList)) {
            return
        }

        //当前日历时间选中
        try {
            val tmpCalendarList: MutableList<NewGameCalendar> =
                mutableListOf()

            for (c in calendarList) {
                if (!android.text.TextUtils.isEmpty(c.date)) {
                    tmpCalendarList.add(c)
                }
            }

            // An index outside the filtered list throws here, and the catch below swallows it, so
            // the highlight stays unchanged.
            val date = tmpCalendarList[firstVisible].date
            val position: Int = dateAdapter.setSelectByDate(date)
            binding.dateRecyclerView.smoothScrollToPosition(position)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * position indexes calendarList, the unfiltered list the date strip shows. It fires
     * onCalendarChanged on a real change after first load, places the date, then scrolls the main
     * list to the matching dated entry.
     */
    fun selectDate(position: Int, toScroll: Boolean) {
        if (!isAdded) {
            return
        }
        if (selectedPosition != position && !firstLoad) {
            onCalendarChanged(calendarList[position])
        }
        selectedPosition = position
        val displayWidth = resources.getDisplayMetrics().widthPixels
        // Puts the chosen date a fixed distance from the start: on a 1080px screen at density 3,
        // that is 540 - 180 = 360px.
        val offset = displayWidth / 2 - DisplayUtils.dp2px(60f)
        dateLayoutManager.scrollToPositionWithOffset(position, offset)
        // Arrow buttons and setCalendarData pass true; item clicks pass false, so setSelect is not
        // called for them here.
        if (toScroll) {
            dateAdapter.setSelect(position)
        }
        if (CollectionUtils.isEmpty(calendarList)) {
            return
        }

        //当前日历时间选中
        try {
            val tmpCalendarList: MutableList<NewGameCalendar> =
                mutableListOf()

            for (c in calendarList) {
                if (!android.text.TextUtils.isEmpty(c.date)) {
                    tmpCalendarList.add(c)
                }
            }


            // Turns the strip position into a main-list position by matching dates; the last match
            // wins. Example: entries [A, undated, C] with position 2 give index 1. An empty or
            // unmatched date leaves 0, which scrolls to the top.
            var selectPositionTmp = 0
            for (i in tmpCalendarList.indices) {
                val newGameCalendar = tmpCalendarList.get(i)
                if (!android.text.TextUtils.isEmpty(calendarList[position].date) && !android.text.TextUtils.isEmpty(
                        newGameCalendar.date
                    )
                ) {
                    if (calendarList[position].date == newGameCalendar.date) {
                        selectPositionTmp = i
                    }
                }
            }
            mRecyclerView.smoothScrollToPosition(selectPositionTmp)
            // Raised after the scroll starts; the main list's idle state clears it.
            isScrollingToDate = true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun onScrollToTopVisible(visible: Boolean) {
        // A hidden tab does not post visibility changes, so it can't change the back-to-top state
        // of the tab in view.
        if (this.isShown) {
            RxBus.getDefault().post(RxBusBaseMessage(10008, visible))
        }
    }

    fun onCalendarChanged(calendar: NewGameCalendar) {

    }

    fun getGameList() {
        HttpApi.getInstance().getNewGameList(mActivity, object : ResponseListener<BeanGameList>() {
            override fun onOk(bean: BeanGameList?) {
                // A missing body or data is reported as a failure with code 0 and an empty
                // message.
                if (null == bean || null == bean.data) {
                    mRecyclerView.onNg(0, "")
                    return
                }
                // Updated only on success, so after a failed load the next resume or re-show tries
                // again.
                lastRefreshTime = System.currentTimeMillis()


                //日历数据
                setCalendarData(
                    bean.data
                        ?.getCalendarList()
                )

                // Drops entries without a date before they reach mAdapter; selectDate and
                // selectDateAt build the same filtered order.
                var gameList = bean.data
                    ?.getCalendarList()
                val tmpGameList: MutableList<NewGameCalendar> =
                    mutableListOf()

                for (c in gameList.orEmpty()) {
                    if (!android.text.TextUtils.isEmpty(c.date)) {
                        tmpGameList.add(c)
                    }
                }
                gameList = tmpGameList

                // The adapter is cleared and given the whole bean before the items are added, so
                // each response replaces the list.
                mAdapter.clear()
                mAdapter.dataBean = bean.data
                mAdapter.addItems(gameList, mPage == 1)
                mRecyclerView.onOk(false, null)

                // The top section is hidden when the response has no top entries.
                if (CollectionUtils.isEmpty(bean.data?.getTopList())) {
                    binding.topResLayout.setVisibility(View.GONE)
                } else {
                    binding.topResLayout.setVisibility(View.VISIBLE)
                    binding.topResLayout.setDataAndUI(mActivity, bean.data.getTopList())
                }
            }

            override fun onNg(code: Int, msg: String) {
                mRecyclerView.onNg(code, msg)
            }
        })
    }

    /**
     * 初始化日期列表
     */
    fun initDateRecycleView() {
        dateLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            mActivity,
            androidx.recyclerview.widget.RecyclerView.HORIZONTAL,
            false
        )//初始化LinearLayoutManager
        binding.dateRecyclerView.setLayoutManager(dateLayoutManager)

        //添加分割线
        binding.dateRecyclerView.addItemDecoration(
            RecycleViewItemDecoration(
                SizeUtils.dp2px(10f),
                0,
                false
            )
        )

        dateAdapter = NewGameDateAdapter(mActivity)
        binding.dateRecyclerView.setAdapter(dateAdapter)
        //关闭footer
        dateAdapter.setEnableFooter(false)

        // Item taps select by strip position without calling setSelect.
        dateAdapter.onItemClick = { position: Int, item: NewGameCalendar ->
            selectDate(
                position,
                false
            )
        }

        binding.dateRecyclerView.addOnScrollListener(object :
            androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: androidx.recyclerview.widget.RecyclerView,
                newState: Int
            ) {
            }

            override fun onScrolled(
                recyclerView: androidx.recyclerview.widget.RecyclerView,
                dx: Int,
                dy: Int
            ) {
                try {
                    // 获取最后一个可见view的位置
                    val lastItemPosition =
                        dateLayoutManager.findLastVisibleItemPosition()
                    // 获取总共的item数量
                    val itemCount = dateLayoutManager.itemCount
                    // The right arrow hides once the last visible date passes half the count plus
                    // one. With 15 dates the limit is 8, so it disappears from index 9. The change
                    // is posted to the view rather than set inside the scroll callback.
                    binding.llRightCurDate.post(java.lang.Runnable {
                        binding.llRightCurDate.visibility =
                            if (lastItemPosition > itemCount / 2 + 1) View.GONE else View.VISIBLE
                    })

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
    }



    /**
     * 设置日历数据
     */
    fun setCalendarData(list: MutableList<NewGameCalendar>?) {
        // Runs only on first load or after a day rollover; other refreshes keep the current strip
        // and selection.
        if (!firstLoad) {
            return
        }
        // An empty or null list hides the whole calendar block, and the selection is left as it
        // was.
        if (list != null && list.size > 0) {
            binding.clCalendarRoot.visibility = View.VISIBLE
            calendarList.clear()
            calendarList.addAll(list)
            // The strip is filled from calendarList, so strip positions and calendarList indices
            // match, which selectDate relies on.
            dateAdapter.addItems(calendarList, true)
            // 获取当前
            for (i in list.indices) {
                // If no entry is flagged, curDatePosition keeps its previous value.
                if (list[i].isDay_flag) {
                    curDatePosition = i
                }
            }
            val curDate =
                list[curDatePosition]
            binding.leftCurDateWeekTv.text = curDate.week
            binding.rightCurDateWeekTv.text = curDate.week
            // firstLoad is still true here, so this first selection does not fire
            // onCalendarChanged.
            selectDate(curDatePosition, true)
        } else {
            binding.clCalendarRoot.visibility = View.GONE
        }
        // Cleared after the attempt, even when the list was empty, so later responses skip this
        // method until refreshIfExpired resets it.
        firstLoad = false
    }

}
