/*
 * Shows a category list under a strip of category tabs and keeps the two in step. loadCategories
 * fetches the categories, drops the first entry, and gives the rest to both adapters, so tab index
 * and content position match. Tapping a tab scrolls the content there and sets skipScrollReport.
 * While that flag is set, the content scroll listener does not change the tab selection, and the
 * flag clears once scrolling goes idle. Otherwise, scrolling picks the tab through scrollToTab,
 * which also reports a click statistic each time a new position is reached. While the page is
 * shown, back-to-top visibility is posted on the RxBus with code 10008.
 */
package com.a3733.cwbgamebox.ui.home

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils

import com.a3733.cwbgamebox.adapter.MainUpHomeTabClassifyAdapter
import com.a3733.cwbgamebox.adapter.UpTopClassifyAdapter
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.cwbgamebox.widget.rvmanager.ScrollTopLayoutManager
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentMainUpHomeTabClassifyBinding
import com.a3733.gamebox.magic.StatisticsMagic
import com.a3733.gamebox.ui.maintab.MainTabPageView
import com.a3733.gamebox.ui.maintab.OnScrollListener
import com.blankj.utilcode.util.SizeUtils

/**
 * 首页-游戏分类
 */
@StabilityInferred(parameters = 0)
class MainUpHomeTabClassifyFragment : BaseVBRecyclerFragment<FragmentMainUpHomeTabClassifyBinding>()
    , MainTabPageView {

    /** 分类内容列表 */
    private lateinit var contentAdapter: MainUpHomeTabClassifyAdapter

    /** 分类tab */
    private lateinit var tabAdapter: UpTopClassifyAdapter

    /** 是否跳过滚动监听 */
    private var skipScrollReport = false

    /** 是否初始化Tab */
    private var tabsInitialized: Boolean = false
    /** 上一次上报的位置 */
    private var lastReportedPos = -1
    /**
     * Copy of the displayed categories, indexed by content position, used to look up click_id when
     * reporting.
     */
    private val categories = mutableListOf<BeanClassifyCateAll.Category>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_up_home_tab_classify;
    }

    override fun backToTop() {
        recyclerView?.backToTop()
    }

    override fun setOnScrollListener(l: OnScrollListener?) {

    }

    override fun setMainHeaderViewAlpha() {

    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        initViews()
    }

    override fun onRefresh() {
        // A refresh always reloads the whole list, since load-more does nothing here.
        mPage = 1
        loadCategories()
    }

    override fun onLoadMore() {}

    override fun onShownChanged(shown: Boolean, firstShown: Boolean) {
        super.onShownChanged(shown, firstShown)
        // When the page is shown again, it re-posts its current back-to-top visibility so the
        // receiver matches this page rather than the one shown before.
        if (shown && !firstShown) {
            RxBus.getDefault().post(
                RxBusBaseMessage(
                    10008,
                    recyclerView.isBackToTopVisible
                )
            )
        }
    }

    private fun initViews() {
        rootView.setBackgroundColor(Color.WHITE)
        // Visibility changes are forwarded only while this page is shown.
        recyclerView.setOnScrollToTopVisibleListener { visible ->
            if (isShown) {
                RxBus.getDefault().post(
                    RxBusBaseMessage(
                        10008,
                        visible
                    )
                )
            }
        }
        tabAdapter = UpTopClassifyAdapter(mActivity)
        binding.tabRecyclerView.adapter = tabAdapter
        tabAdapter.listener = (object : UpTopClassifyAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, bean: BeanClassifyCateAll.Category) {
                try {
                    // The same position fits both lists because both adapters receive the same
                    // list.
                    recyclerView.smoothScrollToPosition(position)
                    binding.tabRecyclerView.smoothScrollToPosition(position)
                    // The smooth scroll runs after this call returns, so its onScrolled callbacks
                    // already see the flag set. They leave the tab that was tapped selected.
                    skipScrollReport = true
                    StatisticsMagic.getInstance().reportClick(mActivity, bean.click_id)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        val layoutManager = ScrollTopLayoutManager(mActivity)
        recyclerView.layoutManager = layoutManager
        contentAdapter = MainUpHomeTabClassifyAdapter(mActivity)
        contentAdapter.setEnableFooter(false)
        recyclerView.adapter = contentAdapter
        recyclerView?.setAutoScrollToTop(true)
        recyclerView?.setLoadMoreEnabled(false)
        recyclerView?.itemAnimator = null
        recyclerView.setPadding(0, 0, 0, DisplayUtils.dp2px(30F))
        recyclerView.clipToPadding = false
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!skipScrollReport) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    var position = layoutManager.findFirstVisibleItemPosition()
                    val firstItemView = layoutManager.findViewByPosition(position)
                    if (firstItemView != null) {
                        // If the first visible item is more than half scrolled out, the next
                        // item's tab is chosen. For example, with height 200 and bottom 80, 80 <
                        // 100 gives position + 1. The position is never moved past the last item.
                        if (firstItemView.bottom < firstItemView.height / 2 &&
                            position >= 0
                        ) {
                            if (position < layoutManager.itemCount - 1) {
                                position++
                                scrollToTab(position)
                            }
                        } else {
                            scrollToTab(position)
                        }
                        // At the very bottom with the last item fully visible, the last tab is
                        // selected even when an earlier item is still first visible, so a short
                        // final category can still be reached.
                        if (!recyclerView.canScrollVertically(1) &&
                            layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
                        ) {
                            scrollToTab(layoutManager.itemCount - 1)
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The flag is cleared only on idle, so a tab-driven scroll holds the selection
                // until it stops.
                if (skipScrollReport && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    skipScrollReport = false
                }
            }
        })
    }

    fun scrollReportStatistics(position: Int) {
        // Repeated positions and scrolling while hidden are not reported. lastReportedPos starts
        // at -1, so the first position is always reported.
        if (lastReportedPos != position && isShown) {
            StatisticsMagic.getInstance().reportClick(mActivity, categories[position].click_id)
            lastReportedPos = position
        }
    }

    private fun loadCategories() {
        HttpApi.getInstance().getClassifyCateAll(mActivity, null, null, object : ResponseListener<BeanClassifyCateAll>() {
            override fun onOk(classifyCateAll: BeanClassifyCateAll?) {
                try {
                    // The first category is dropped. Example: 7 entries become 6 tabs. An empty
                    // list makes subList throw, and the catch below leaves the view unchanged.
                    val list = classifyCateAll?.data?.list?.let { it.subList(1, it.size) }
                    list?.let {
                        val size = list.size
                        // With 5 tabs, the strip is a 5-column grid with 5dp spacing. With 3 or 7
                        // tabs, it is a horizontal list with 13dp spacing.
                        if (size in 4..6) {
                            binding.tabRecyclerView.layoutManager =
                                GridLayoutManager(mActivity, list.size)
                            // Decoration is added only on the first successful load, so refreshes
                            // do not stack extra spacing.
                            if (!tabsInitialized) {
                                binding.tabRecyclerView.addItemDecoration(
                                    RecycleViewItemDecoration(
                                        0,
                                        SizeUtils.dp2px(5F),
                                        false
                                    )
                                )
                            }
                            tabAdapter.isGrid = true
                        } else {
                            if (!tabsInitialized) {
                                binding.tabRecyclerView.addItemDecoration(
                                    RecycleViewItemDecoration(
                                        0,
                                        SizeUtils.dp2px(13F),
                                        false
                                    )
                                )
                            }
                            binding.tabRecyclerView.layoutManager =
                                LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
                            tabAdapter.isGrid = false
                        }
                        tabsInitialized = true;

                        // categories is refilled before the adapters get the list, so reporting by
                        // position reads the new entries.
                        categories.clear()
                        categories.addAll(list)

                        tabAdapter.data = list
                        contentAdapter.addItems(list, true)
                        recyclerView.onOk(false, null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

    private fun scrollToTab(position: Int) {
        try {
            binding.tabRecyclerView.smoothScrollToPosition(position)
            // The tab adapter is told which tab to highlight, and then the position is reported.
            tabAdapter.selectedPosition = position
            scrollReportStatistics(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * The given height is stored in the arguments under "height".
         */
        fun newInstance(height: Int): MainUpHomeTabClassifyFragment {
            val fragment = MainUpHomeTabClassifyFragment()
            val bundle = Bundle()
            bundle.putInt("height", height)
            fragment.arguments = bundle
            return fragment
        }
    }
}
