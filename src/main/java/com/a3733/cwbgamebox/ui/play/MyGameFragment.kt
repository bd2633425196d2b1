/*
 * Shows the user's game summary (collect count, played count, play time), an optional banner and a
 * row of tabs whose pages come from the server's tab list. initView sets up the tab listener and
 * fonts, then the empty layout and click entries, and initData creates the pager adapter and calls
 * loadData. A full load fills the header, builds one child fragment per tab in initFragments, then
 * subscribes to sticky HomeGameLibEvent so an event can switch the tab. showInfoList holds the
 * tabs in page order, and isIgnoreReportStatistics, set in selectTabById, tells the next tab
 * selection whether to skip its click report. When the fragment is shown again, it reloads only
 * the header counters.
 */
package com.a3733.cwbgamebox.ui.play

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.annotation.SuppressLint
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import cn.luhaoming.libraries.magic.RxBus
import com.a3733.cwbgamebox.adapter.MyGameItemAdapter
import com.a3733.cwbgamebox.bean.BeanMyGameData
import com.a3733.cwbgamebox.event.HomeGameLibEvent
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.cwbgamebox.widget.SkeletonLoadLayout
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanUpHomeTab
import com.a3733.gamebox.cyan.util.CollectionUtil
import com.a3733.gamebox.databinding.FragmentMyGameBinding
import com.a3733.gamebox.magic.StatisticsMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.user.MyGameTabActivity
import com.a3733.gamebox.util.AnimationManager
import com.a3733.gamebox.util.ViewUtil
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.Disposable

class MyGameFragment : BaseVBTabFragment<FragmentMyGameBinding>() {

    /**
     * Created once by initStickySubscribe; onDestroyView disposes it and sets it to null so the
     * next view can subscribe again.
     */
    private var homeLibSubscription: Disposable? = null
    /**
     * Holds the tabs in the same order as the pager pages; tab positions index into it for
     * click_id reporting and for finding the page in selectTabById. Only a full load with a
     * non-empty tab_list replaces it.
     */
    private var showInfoList = mutableListOf<BeanUpHomeTab.ShowInfoBean>()

    companion object {
        fun newInstance(): MyGameFragment {
            return MyGameFragment()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_my_game
    }

    /**
     * Listeners and the empty layout are set up before initData so that the load's callbacks find
     * them ready.
     */
    override fun initView(rootView: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(rootView, container, savedInstanceState)
        initView()
        initEmptyLayout()
        initListener()
        initData()
    }

    override fun getBgRes(): Int {
        return R.color.transparent
    }

    /**
     * Adds the page prefix to a click event name, e.g. "COLLECT" becomes "M8_COLLECT".
     */
    fun getEventId(eventId: String): String {
        return "M8_$eventId"
    }

    fun initData() {
        // Each call, including a retry from the empty layout, makes a new adapter, which the full
        // load then fills.
        pagerAdapter = HMFragmentPagerAdapter(childFragmentManager)
        loadData()

    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // Each of the three entries sends a logged-out user to login; otherwise it opens
        // MyGameTabActivity at index 1 (played), 0 (collect) or 2 (duration).
        binding.llGame.clickEventWithContext(getEventId("GAMES_PLAYED"), true) {
            if (!UserMagic.getInstance().isLoggedIn) {
                LoginActivity.start(mActivity)
                return@clickEventWithContext
            }
            MyGameTabActivity.start(mActivity, 1)

        }
        binding.llCollect.clickEventWithContext(getEventId("COLLECT"), true) {
            if (!UserMagic.getInstance().isLoggedIn) {
                LoginActivity.start(mActivity)
                return@clickEventWithContext
            }
            MyGameTabActivity.start(mActivity, 0)
        }
        binding.llPlay.clickEventWithContext(getEventId("GAME_DURATION"), true) {
            if (!UserMagic.getInstance().isLoggedIn) {
                LoginActivity.start(mActivity)
                return@clickEventWithContext
            }
            MyGameTabActivity.start(mActivity, 2)
        }
    }


    /**
     * With topOnly true, only the header counters and the played entry are refreshed, and the
     * banner and tabs built earlier stay as they are.
     */
    fun loadData(topOnly: Boolean = false) {
        HttpApi.getInstance().getMyGame(mActivity, object : ResponseListener<BeanMyGameData>() {
            override fun onOk(bean: BeanMyGameData?) {
                binding.hMEmptyLayout.onOk()
                binding.hMEmptyLayout.visibility = View.GONE
                bean?.data?.let { data ->
                    data.top?.let { top ->
                        binding.tvCollectNumber.text = "${top.collect_count}"
                        binding.tvPlayNumber.text = "${top.play_game}"
                        binding.tvGameTime.text =
                            if (top.play_times.isNullOrEmpty()) "0" else "${top.play_times}"
                        binding.tvUnit.text = top.unit
                    }
                    // The played-games entry is shown only to a logged-in user and is checked
                    // again on every load.
                    binding.llGame.visibility =
                        if (UserMagic.getInstance().isLoggedIn) View.VISIBLE else View.GONE
                    if (!topOnly) {
                        if (data.banner.isNullOrEmpty()) {
                            binding.banner.visibility = View.GONE
                        } else {
                            binding.banner.visibility = View.VISIBLE
                            MyGameItemAdapter.bindBanner(mActivity, binding.banner, data.banner)
                        }
                        if (data.tab_list.isNullOrEmpty()) {
                            binding.tabLayout.visibility = View.GONE
                        } else {
                            // Stored before the tabs are built so list positions match tab and
                            // page positions.
                            showInfoList = data.tab_list as MutableList<BeanUpHomeTab.ShowInfoBean>
                            initFragments(data.tab_list)
                            // Called after the tabs exist, so a sticky event delivered at once can
                            // find its tab; the null check inside stops repeated loads from adding
                            // more subscriptions.
                            initStickySubscribe()
                        }
                    }
                }
            }

            override fun onNg(code: Int, msg: String?) {
                // On failure, the empty layout shows the message and its retry.
                binding.hMEmptyLayout.onNg(true, msg)
            }
        })
    }

    /**
     * 初始化  Fragment
     */
    fun initFragments(list: List<BeanUpHomeTab.ShowInfoBean>?) {
        binding.tabLayout.visibility = View.VISIBLE
        // The old pages and tabs are removed first; a null list leaves the tab bar visible but
        // empty.
        pagerAdapter.clear()
        tabLayout.removeAllTabs()
        if (list == null) return
        try {
            list.forEach {
                // The server id, parsed as Int, picks the page type: 3 download, 2 update, 4
                // subscribe, anything else a play list. A non-numeric id throws, and the catch
                // below ends the rebuild at that tab.
                when (it.id.toInt()) {
                    3 -> {
                        pagerAdapter.addItem(
                            MyGameDownloadFragment.newInstance(
                                1,
                                it.id.toInt()
                            ), it.name
                        )
                    }
                    2 -> {
                        // The update page reports a count through the callback, which labels this
                        // tab through setTabNumber using the string id.
                        pagerAdapter.addItem(
                            MyGameUpdateFragment.newInstance(
                                1,
                                it.id.toInt()
                            ) { count -> setTabNumber(it.id, count) }, it.name
                        )
                    }
                    4 -> {
                        pagerAdapter.addItem(
                            MyGameSubscribeFragment.newInstance(
                                1,
                                it.id.toInt()
                            ), it.name
                        )
                    }
                    else -> {
                        pagerAdapter.addItem(PlayListFragment.newInstance(1, it.id.toInt()), it.name)
                    }
                }
            }

            setupViewPager()
            // Keeps every page alive, e.g. 4 tabs give a limit of 3.
            viewPager.offscreenPageLimit = tabLayout.tabCount - 1
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                tab?.let {
                    it.setCustomView(R.layout.item_tab_my_game)
                    val tabTitle = it.customView?.findViewById<TextView>(R.id.tabTitle)
                    // The tag stores the server id so setTabNumber can find this tab later.
                    it.tag = list[i].id
                    tabTitle?.text = list[i].name
                    // Only the first tab starts with the selected style; the listener in initView
                    // restyles later changes.
                    setTabStyle(it, i == 0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * tab 数字显示
     */
    fun setTabNumber(id: String, number: Int) {
        for (position in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(position)
            if (tab?.tag == id) {
                val tvNumber = tab.customView?.findViewById<TextView>(R.id.tvNumber)
                tvNumber?.let {
                    // E.g. 150 shows "99+"; 0 or a negative count hides the badge.
                    it.text = if (number > 99) "99+" else number.toString()
                    it.visibility = if (number <= 0) View.GONE else View.VISIBLE
                }
                // Stops at the first tab whose tag matches the id.
                break
            }
        }
    }

    /**
     * tab 样式
     */
    fun setTabStyle(tab: TabLayout.Tab?, isSelect: Boolean) {
        tab?.let {
            it.customView?.findViewById<TextView>(R.id.tabTitle)?.apply {
                // Selected tabs are 16sp, bold and the primary color; unselected tabs are 15sp,
                // normal and grey.
                textSize = if (isSelect) 16f else 15f
                typeface = Typeface.defaultFromStyle(if (isSelect) Typeface.BOLD else Typeface.NORMAL)
                setTextColor(if (isSelect) mActivity.getColor(com.mobile.auth.R.color.colorPrimary) else Color.parseColor("#7C7C7C"))
            }
        }
    }

    /**
     * 监听 订阅
     */
    fun initStickySubscribe() {
        if (homeLibSubscription == null) {
            // Only events with id "1" and a non-null child_id switch the tab, and they pass false,
            // so the switch is reported as a click.
            homeLibSubscription = RxBus.getDefault().toObservableSticky(HomeGameLibEvent::class.java)
                .subscribe({ event ->
                    if (event.id == "1" && event?.child_id != null) {
                        // RxBus 事件处理
                        selectTabById(event.child_id, false)
                    }
                })
        }
    }

    fun initView() {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabStyle(tab, true)
                tab?.apply {
                    // Reports a click only when the position is within showInfoList and the flag
                    // is not set; the flag is cleared after each selection, so the ignore covers
                    // one selection.
                    if (CollectionUtil.isValidIndex(showInfoList, position) && !isIgnoreReportStatistics) {
                        StatisticsMagic.getInstance()
                            .reportClick(mActivity, showInfoList[position].click_id)
                    }
                    isIgnoreReportStatistics = false
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabStyle(tab, false)
            }
        })
        // The same asset font is loaded for each of the three counters.
        binding.tvCollectNumber.typeface = Typeface.createFromAsset(mActivity.assets, "D-DIN-Bold.ttf")
        binding.tvPlayNumber.typeface = Typeface.createFromAsset(mActivity.assets, "D-DIN-Bold.ttf")
        binding.tvGameTime.typeface = Typeface.createFromAsset(mActivity.assets, "D-DIN-Bold.ttf")

    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.unsubscribe(homeLibSubscription)
        homeLibSubscription = null
        AnimationManager.getInstance().release()
        // Removes the sticky event so a later view does not replay an old tab jump.
        RxBus.getDefault().removeStickyEvent(HomeGameLibEvent::class.java)
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // The first showing is skipped because initView already loaded everything; a later showing
        // refreshes only the header, unless it comes as a fast double click.
        if (!isFirstShown && isShown && !ViewUtil.isFastDoubleClick()) loadData(true)
    }

    /**
     * 跳转指定 tab
     */
    fun selectTabById(tabId: String?, isIgnore: Boolean = false) {
        tabId?.let {
            // The flag is set before currentItem changes so the onTabSelected that follows reads
            // it.
            isIgnoreReportStatistics = isIgnore
            showInfoList.firstOrNull { id -> id?.id == tabId }?.let {
                // Without a pager, nothing is selected.
                val pager = viewPager ?: return
                pager.currentItem = showInfoList.indexOf(it)
            }
        }
    }


    /**
     * 初始化缺省页
     */
    fun initEmptyLayout() {
        binding.hMEmptyLayout.setEmptyIcon(R.mipmap.ic_my_game_empty)
        val skeletonLoadLayout = SkeletonLoadLayout(mActivity, R.layout.my_game_skeleton, null)
        binding.hMEmptyLayout.setSkeletonProgressView(skeletonLoadLayout)
        // Retry shows the skeleton and runs a full load again with a new adapter.
        binding.hMEmptyLayout.setOnRetryListener {
            binding.hMEmptyLayout.startLoading(true)
            initData()
        }
    }
}
