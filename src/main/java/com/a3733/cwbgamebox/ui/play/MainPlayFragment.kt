/*
 * Shows a pager of play sections whose tabs come from a server request. loadTabs fetches the tab
 * list. sortTabList puts it in the locally saved order and saves that order. initFragments
 * rebuilds the pages and the tab views, and scrollToTab selects a tab by its id. Tabs reload on
 * user events, on a retry from the empty layout, and through the channel dialog. A sticky event
 * subscription is made after the first successful load and can jump to a requested tab.
 * onDestroyView drops both subscriptions and the sticky event.
 */
package com.a3733.cwbgamebox.ui.play

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.event.HomeGameLibEvent
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.cwbgamebox.ui.gameLibrary.MainUpGameLibraryFragment
import com.a3733.cwbgamebox.widget.dialog.MainPlayChannelDialog
import com.a3733.cwbgamebox.widget.dialog.NewCommonDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanUpHomeTab
import com.a3733.gamebox.cyan.util.CollectionUtil
import com.a3733.gamebox.databinding.FragmentMainPlayBinding
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.StatisticsMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.ui.maintab.MainTabBackTopView
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.Disposable

class MainPlayFragment : BaseVBTabFragment<FragmentMainPlayBinding>(), MainTabBackTopView {

    companion object {
        fun newInstance(): MainPlayFragment {
            return MainPlayFragment()
        }

        @SuppressLint("StaticFieldLeak")
        var commonDialog: NewCommonDialog? = null
    }

    lateinit var subscribe: Disposable
    private var channelDialog: MainPlayChannelDialog? = null
    private var homeLibSubscription: Disposable? = null
    var tabList = mutableListOf<BeanUpHomeTab.ShowInfoBean>()
    /**
     * Adds a prefix to a click event id, so "SEARCH" becomes "M8_SEARCH".
     */
    fun getEventId(eventId: String) = "M8_$eventId"
    private var ignoreReportStatistics = true

    override fun getLayoutId(): Int {
        //加载layout布局
        return R.layout.fragment_main_play
    }

    override fun getBgRes(): Int {
        //设置背景显示
       return R.color.ysf_grey_F5F6F7
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        //初始化布局
        initView()
        // The retry listener is set before the first load, so a failed first request can already
        // be retried from the empty layout.
        initEmptyRetry()
        //数据加载
        initData()
        //监听事件
        initListener()
    }

    fun initData(){
        if (SharedPreferMagic.getInstance().isCheckGameUpdate) { // 检查游戏更新
            SharedPreferMagic.getInstance().setAppManagerGetInstalledApp(true)
        }
        // The adapter must exist before loadTabs, because initFragments clears it and fills it
        // again on every successful load.
        pagerAdapter = HMFragmentPagerAdapter(childFragmentManager)
        loadTabs()
    }

    fun initFragments(list: List<BeanUpHomeTab.ShowInfoBean>) {
        try {
            pagerAdapter.clear()
            tabLayout.removeAllTabs()
            list.forEach {
                // Tab id 1 maps to my games, 2 to the game library and 4 to the PC cloud page. Any
                // other id gets a list page built from that id. A non-numeric id throws here, and
                // the catch below then leaves the tabs partly built.
                when (it.id.toInt()) {
                    1 -> pagerAdapter.addItem(MyGameFragment.newInstance(), it.name)
                    2 -> pagerAdapter.addItem(MainUpGameLibraryFragment.newInstance(), it.name)
                    4 -> pagerAdapter.addItem(PlayPcCloudFragment.newInstance(it.id.toInt()), it.name)
                    else -> pagerAdapter.addItem(PlayListFragment.newInstance(it.id.toInt()), it.name)
                }
            }
            setupViewPager()
            // Keeps every page in memory; with three tabs the limit is 2.
            viewPager.offscreenPageLimit = pagerAdapter.count - 1
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                tab?.setCustomView(R.layout.item_tab_my_game)
                // Reads list[i] on the assumption that setupViewPager made one tab per list entry,
                // in the same order. The tag holds the tab's id.
                tab?.tag = list[i].id
                val tvTitle = tab?.customView?.findViewById<TextView>(R.id.tabTitle)
                tvTitle?.text = list[i].name
                // Only the first tab starts in the selected style.
                setTabStyle(tab, i == 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // Any user event rebuilds the tabs from the server.
        subscribe = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java).subscribe {
            loadTabs()
        }
        binding.ivSearch.clickEventWithContext(getEventId("SEARCH")) {
            SearchActivity.start(mActivity, null)
        }
        binding.ivChannel.clickEventWithContext(getEventId("CHANNEL")) {
            showChannelDialog()
        }
    }

    fun initSubscribe() {
        // The null check keeps a single subscription across repeated loads. Because the event is
        // sticky, one posted before subscribing is still delivered.
        if (homeLibSubscription == null) {
            homeLibSubscription = RxBus.getDefault().toObservableSticky(HomeGameLibEvent::class.java).subscribe {
                it.id?.let { id -> scrollToTab(id) }
            }
        }
    }

    fun initView() {
        ViewUtil.setMarginTop(binding.tabLayout, DisplayUtils.getStatusBarHeight(resources))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabStyle(tab, true)
                tab?.let {
                    // A click is reported only for a position inside tabList while the ignore flag
                    // is off. The flag is then cleared, so only the one selection right after a
                    // silent scroll goes unreported.
                    if (CollectionUtil.isValidIndex(tabList, it.position) && !isIgnoreReportStatistics) {
                        StatisticsMagic.getInstance().reportClick(mActivity, tabList[it.position].click_id)
                    }
                    isIgnoreReportStatistics = false
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.unsubscribe(subscribe)
        // Removes the sticky event so a newly created view does not jump to an old tab.
        RxBus.getDefault().removeStickyEvent(HomeGameLibEvent::class.java)
        RxBus.unsubscribe(homeLibSubscription)
        // Set back to null so initSubscribe subscribes again for the next view.
        homeLibSubscription = null
    }

    fun setTabStyle(tab: TabLayout.Tab?, isSelect: Boolean) {
        tab?.run {
            val tvTitle = customView?.findViewById<TextView>(R.id.tabTitle)
            tvTitle?.textSize = if (isSelect) 18f else 16f
            tvTitle?.typeface = Typeface.defaultFromStyle(if (isSelect) Typeface.BOLD else Typeface.NORMAL)
            tvTitle?.setTextColor(mActivity.getColor(if (isSelect) R.color.color_111111 else R.color.text_333))
        }
    }

    //按本地保存的顺序排列标签，并保存新的顺序
    fun sortTabList(list: List<BeanUpHomeTab.ShowInfoBean>): List<BeanUpHomeTab.ShowInfoBean> {
        // Entries in the saved order that the server no longer sends are dropped here.
        val oldList = SharedPreferMagic.getInstance().myGameTabSort
        val realList = if (oldList != null) {
            val newList = mutableListOf<BeanUpHomeTab.ShowInfoBean>()
            oldList.forEach {tab ->
                if (list.any { it.id == tab.id}) {
                    newList.add(tab)
                }
            }
            newList
        } else {
            null
        }
        return if (realList != null) {
            // Each entry is ranked by its index in realList, and sortedBy keeps ties in order. If
            // saved is [A,B,C] and the server sends [C,A,D], realList is [A,C]. That ranks C at 1,
            // A at 0 and D at -1, so the result is [D,A,C]. New tabs therefore come first.
            list.sortedBy { realList.indexOf(it) }
        } else {
            list
        }.apply {
            // Saves the resulting order on every call, including the first call when nothing was
            // saved yet.
            SharedPreferMagic.getInstance().saveMyGameTabSort(this)
        }
    }

    private fun scrollToTab(id: String?, ignoreReport: Boolean = false) {
        if (id == null) return
        // When ignoreReport is true, the tab selection this triggers is not reported as a click.
        isIgnoreReportStatistics = ignoreReport
        tabList.find { it.id == id }?.let { viewPager?.currentItem = tabList.indexOf(it) }
    }

    private fun loadTabs(tabId: String ?= null) {
        HttpApi.getInstance().getUpHomeTab(mActivity, object : ResponseListener<BeanUpHomeTab>() {
            override fun onOk(tab: BeanUpHomeTab?) {
                binding.hMEmptyLayout.visibility = View.GONE
                tab?.data?.let { list ->
                    tabList = sortTabList(list) as MutableList<BeanUpHomeTab.ShowInfoBean>
                    initFragments(tabList.toList())
                    // With no tabId the first tab is selected and reported normally. A tabId from
                    // the channel dialog is selected without a report.
                    if (tabList.isNotEmpty()) scrollToTab(tabId ?: tabList[0].id, tabId != null)
                    // Subscribes only once tabs exist, so a sticky tab id can be matched against
                    // tabList.
                    initSubscribe()
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                // Shows the error message in the empty layout, which offers the retry set in
                // initEmptyRetry.
                binding.hMEmptyLayout.onNg(true, errMsg)
                binding.hMEmptyLayout.visibility = View.VISIBLE
            }
        })
    }

    private fun initEmptyRetry() {
        binding.hMEmptyLayout.setOnRetryListener {
            binding.hMEmptyLayout.startLoading(true)
            loadTabs()
        }
    }

    private fun showChannelDialog() {
        if (channelDialog == null) {
            // The dialog is built once. Its first callback scrolls without a report. Its second
            // reloads the tabs and then selects the given id.
            channelDialog = MainPlayChannelDialog(mActivity, { id -> scrollToTab(id, true) }, { id -> loadTabs(id) })
        }
        channelDialog?.show()
    }

    override fun backToTop() {
    }
}
