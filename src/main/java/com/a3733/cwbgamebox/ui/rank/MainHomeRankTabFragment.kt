/*
 * Shows a home-screen ranking area as a tab strip over a pager, with one UpHomeRankListFragment
 * per tab. The tab list comes from the server. initView applies the top padding and attaches the
 * tab listener, then initData sends the request. Only a successful response builds the pages and
 * subscribes to UpHomeTabItemEvent, which lets other code switch tabs by a tab's order value. Tab
 * switches made from that event set a flag so the following selection is not reported as a click.
 * The subscription is disposed when the view or the fragment is destroyed.
 */
package com.a3733.cwbgamebox.ui.rank

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils

import com.a3733.cwbgamebox.event.UpHomeTabItemEvent
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanConfigRankingTab
import com.a3733.gamebox.bean.BeanUpRankingTab
import com.a3733.gamebox.cyan.util.CollectionUtil
import com.a3733.gamebox.databinding.FragmentMainHomeRankTabBinding
import com.a3733.gamebox.magic.StatisticsMagic
import com.a3733.gamebox.ui.maintab.MainTabBackTopView
import com.a3733.gamebox.util.DrawableUtil
import com.google.android.material.tabs.TabLayout

import io.reactivex.disposables.Disposable

class MainHomeRankTabFragment : BaseVBTabFragment<FragmentMainHomeRankTabBinding>(), MainTabBackTopView {

    /**
     * Null until the request succeeds. Pages and tabs are built from this list in order, so an
     * index into it matches a pager position.
     */
    private var tabs: List<BeanConfigRankingTab> ?= null

    /**
     * Top padding for llTop, read from the "height" argument.
     */
    private var height = 0

    override fun getLayoutId() = R.layout.fragment_main_home_rank_tab

    override fun getBgRes() = R.color.color_F7F8FA

    companion object {
        /**
         * Stores height under the "height" key that readArguments reads.
         */
        fun newInstance(height: Int): MainHomeRankTabFragment {
            val fragment = MainHomeRankTabFragment()
            val bundle = Bundle()
            bundle.putInt("height", height)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * If the adapter is null or the current page is not an UpHomeRankListFragment, the cast throws
     * and the catch ignores it, so nothing happens.
     */
    override fun backToTop() {
        try {
            val item =
                (pagerAdapter?.getItem(viewPager.currentItem) as UpHomeRankListFragment)
            item.backToTop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun readArguments() {
        // Defaults to 0 when the key is absent. The !! requires arguments to be set, as
        // newInstance does.
        height = arguments?.getInt("height", 0)!!

    }

    override fun initView(
        view: View?,
        group: ViewGroup?,
        savedInstanceState: Bundle?,
    ) {
        super.initView(view, group, savedInstanceState)
        binding.llTop.setPadding(0, height, 0, 0)
        initView()
        initListener()
        initData()
    }

    fun initData() {
        // The adapter is created before the request, so initFragment has an adapter to fill.
        pagerAdapter = HMFragmentPagerAdapter(childFragmentManager)
        HttpApi.getInstance().getUpRankingTab(
            activity,
            object : ResponseListener<BeanUpRankingTab?>() {
                override fun onOk(response: BeanUpRankingTab?) {
                    tabs = response?.data?.tabList
                    // Pages are built before the subscription starts, so checkTabById always sees
                    // the tabs. onNg leaves no pages and no subscription.
                    initFragment()
                    initRxBus()
                }
                override fun onNg(errCode: Int, errMsg: String) {}
            })
    }

    fun initFragment() {
        try {
            // Clears old pages and tabs so a repeated call does not duplicate them.
            pagerAdapter.clear()
            tabLayout.removeAllTabs()
            tabs?.let {
                for (i in it) {
                    pagerAdapter.addItem(
                        UpHomeRankListFragment.newInstance(
                            i.order
                        ), i.title
                    )
                }
                setupViewPager()
                // Runs after setupViewPager, which creates the tabs from the adapter. it[i]
                // assumes one tab per list entry. Only the first tab starts styled as selected.
                for (i in 0 until tabLayout.tabCount) {
                    val tab = tabLayout.getTabAt(i)
                    tab?.setCustomView(R.layout.tablayout_item_up)
                    tab?.customView?.findViewById<TextView>(R.id.tvTitle)?.text = it[i].title
                    setTabStyle(tab, i == 0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    lateinit var mSelectTabDisposable: Disposable

    fun initListener() {}

    fun initRxBus() {
        // Disposes any earlier subscription, so at most one stays live.
        disposeSelectTab()
        mSelectTabDisposable =
            RxBus.getDefault().toObservable(
                UpHomeTabItemEvent::class.java
            ).subscribe { event: UpHomeTabItemEvent ->
                try {
                    // Only events with id "10" and a non-empty childId switch tabs. childId is
                    // matched against each tab's order.
                    if (event.id == "10") {
                        if (!event.childId.isNullOrEmpty()) {
                            // Posting defers the switch to the view's UI-thread queue. A null
                            // viewPager skips it.
                            viewPager?.post {
                                checkTabById(event.childId!!)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
    }

    fun checkTabById(tabId: String) {
        tabs?.let {
            // Makes onTabSelected skip the click report for this programmatic switch.
            isIgnoreReportStatistics = true
            // indexOfFirst returns -1 when no tab matches. For example, with orders ["1","5"] and
            // tabId "5" the index is 1.
            viewPager?.currentItem = it.indexOfFirst { item -> item.order == tabId }
        }
    }

    fun initView() {

        tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    setTabStyle(tab, true)
                    if (tab != null) {
                        val list = tabs
                        // A report needs a valid position and a selection the user made. The flag
                        // is cleared after every selection.
                        if (list != null && CollectionUtil.isValidIndex(tabs, tab.position) && !isIgnoreReportStatistics) {
                            StatisticsMagic.getInstance().reportClick(mContext,
                                list[tab.position].click_id
                            )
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

    private fun disposeSelectTab() {
        // The isInitialized check covers the case where the request failed, so initRxBus never
        // ran.
        if (::mSelectTabDisposable.isInitialized && !mSelectTabDisposable.isDisposed) {
            mSelectTabDisposable.dispose()
        }
    }

    override fun onDestroyView() {
        disposeSelectTab()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposeSelectTab()
        // Drops any stored sticky UpHomeTabItemEvent along with the fragment.
        RxBus.getDefault().removeStickyEvent(UpHomeTabItemEvent::class.java)
    }

    fun setTabStyle(
        tab: TabLayout.Tab?,
        isSelect: Boolean
    ) {
        tab?.let {
            val tvTitle = it.customView?.findViewById<TextView?>(R.id.tvTitle)
            tvTitle?.textSize = 12f
            tvTitle?.setTextColor(
                mContext.resources.getColor(
                    if (isSelect) R.color.color_1CCE94
                    else R.color.text_333
                )
            )
            tvTitle?.typeface =
                Typeface.defaultFromStyle(if (isSelect) Typeface.BOLD else Typeface.NORMAL)
            // Selected tabs get an 8dp rounded background, and unselected tabs get the
            // shape_f5_co8 drawable.
            tvTitle?.background = if (isSelect) {
                DrawableUtil.createRoundDrawable(
                    resources.getColor(R.color.color_ECFBF4),
                    DisplayUtils.dp2px(8f)
                )
            } else resources.getDrawable(R.drawable.shape_f5_co8)
            // Both states use the same 10dp horizontal padding.
            val p = DisplayUtils.dp2px(10f)
            tvTitle?.setPadding(p, 0, p, 0)

        }
    }
}
