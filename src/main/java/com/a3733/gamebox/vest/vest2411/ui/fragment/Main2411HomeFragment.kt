/*
 * Shows a home screen that loads a paged strategy list from the server into the base class's
 * recycler view. The first page of each refresh also fills a header holding a banner and a
 * hot-news list. initView sets the title margin, subscribes to detail events, wires a throttled
 * search tap and installs the strategy adapter. onRefresh resets the page to 1 before loading, and
 * each successful load advances the page. The header and its banner and hot-news adapters are
 * created once and reused, and detail events arriving on RxBus swap updated items into all three
 * lists until onDestroy disposes the subscription.
 */
package com.a3733.gamebox.vest.vest2411.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanNews
import com.a3733.gamebox.cyan.util.CollectionUtil
import com.a3733.gamebox.databinding.FragmentMain2411HomeBinding
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.vest.vest2411.adapter.HomeNews2411Adapter
import com.a3733.gamebox.vest.vest2411.adapter.HomeStrategy2411Adapter
import com.a3733.gamebox.vest.vest2411.adapter.Main2411HomeBannerAdapter
import com.a3733.gamebox.vest.vest2411.bean.J2411HomeList
import com.a3733.gamebox.vest.vest2411.bean.rxbus.Vest2411DetailEvent
import com.a3733.gamebox.vest.vest2411.ui.activity.Vest2411SearchActivity
import com.a3733.gamebox.widget.AutoHeightBanner
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.util.BannerUtils
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class Main2411HomeFragment : BaseVBRecyclerFragment<FragmentMain2411HomeBinding>() {

    /**
     * Kept so onDestroy can release the event subscription made in initRxBus.
     */
    private var rxBusSubscription: Disposable? = null

    /**
     * Inflated on the first refresh only; later refreshes rebind the banner and hot list inside
     * this same view.
     */
    private var headerView: View? = null

    private var homeStrategyAdapter: HomeStrategy2411Adapter? = null

    /**
     * Created the first time setupHotList gets a non-empty list; until then dispatchEvent's safe
     * calls skip it.
     */
    private var newsAdapter: HomeNews2411Adapter? = null

    private var bannerAdapter: Main2411HomeBannerAdapter? = null
    /**
     * The banner adapter is built around this exact instance, so setupBanner and dispatchEvent
     * change its contents in place instead of reassigning it.
     */
    private val bannerList = ArrayList<BeanNews>()

    override fun getLayoutId() = R.layout.fragment_main2411_home

    override fun initView(view: View?, viewGroup: ViewGroup?, bundle: Bundle?) {
        super.initView(view, viewGroup, bundle)
        // Pushes the title bar down by the status bar height.
        ViewUtil.setMarginTop(binding.titleLayout, DisplayUtils.getStatusBarHeight(resources))
        container.setBackgroundResource(R.color.transparent)
        // Events that arrive before setupAdapter has run find null adapters and change nothing.
        initRxBus()
        initListener()
        setupAdapter()
    }

    fun initListener() {
        // Taps within 1000 ms of an accepted tap are dropped, so a double tap opens the search
        // screen once.
        RxView.clicks(binding.enterEdit)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { openSearch(it) }
    }

    private fun openSearch(any: Any) {
        Vest2411SearchActivity.start(mActivity)
    }

    override fun onInitData() {
    }

    @SuppressLint("NotifyDataSetChanged")
    fun initRxBus() {
        rxBusSubscription = RxBus.getDefault().toObservable(Vest2411DetailEvent::class.java)
            .subscribe { dispatchEvent(it) }
    }

    // Replaces the changed news item in every list that shows it
    private fun dispatchEvent(event: Vest2411DetailEvent?) {
        if (event == null) {
            return
        }
        // Every index whose id matches is overwritten, so duplicates of one item are all replaced.
        homeStrategyAdapter?.items?.forEachIndexed { index, beanNews ->
            if (beanNews?.id == event.beanNews?.id) {
                homeStrategyAdapter?.items?.set(index, event.beanNews)
            }
        }
        // The full redraw runs even when no item matched.
        homeStrategyAdapter?.notifyDataSetChanged()

        newsAdapter?.items?.forEachIndexed { index, beanNews ->
            if (beanNews?.id == event.beanNews?.id) {
                newsAdapter?.items?.set(index, event.beanNews)
            }
        }
        newsAdapter?.notifyDataSetChanged()

        // This is the banner adapter's own data list, so editing it here and notifying
        // bannerAdapter updates the slides.
        bannerList.forEachIndexed { index, beanNews ->
            if (beanNews.id == event.beanNews?.id) {
                bannerList[index] = event.beanNews
            }
        }
        bannerAdapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(rxBusSubscription)
    }

    override fun onLoadMore() {
        loadData(false)
    }

    override fun onRefresh() {
        // Page 1 makes loadData pass the first-page flag to the adapter and rebuild the header.
        mPage = 1
        loadData(true)
    }

    fun refresh() {
        // Empties both the recycler and the adapter before reloading from page 1.
        recyclerView?.clear()
        homeStrategyAdapter?.clear()
        onRefresh()
    }

    fun loadData(isRefresh: Boolean) {
        HttpApi.getInstance().getVest2411HomeList(mActivity, mPage, object : ResponseListener<J2411HomeList>() {
            override fun onOk(list: J2411HomeList?) {
                // The flag is true only for page 1. Example: refresh sets mPage to 1, this adds
                // with true and mPage becomes 2. The next load more requests page 2, adds with
                // false and leaves mPage at 3.
                homeStrategyAdapter?.addItems(list?.data?.gllist, mPage == 1)
                // Passes true only when this page returned strategy items; a null or empty gllist
                // passes false.
                recyclerView?.onOk(!list?.data?.gllist.isNullOrEmpty(), null)
                // Advances only on success. onNg leaves mPage unchanged, so a retry requests the
                // same page.
                mPage++
                if (isRefresh) {
                    // Banner and hot data from load-more pages are ignored; only a refresh
                    // rebuilds them.
                    addHeader(list?.data)
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }

    fun addHeader(bean: J2411HomeList.DataBean?) {
        if (headerView == null) {
            headerView = View.inflate(mActivity, R.layout.header_main_2411_home, null)
            // Inflating with a null parent gives no layout params, so full width and wrapped
            // height are set explicitly.
            headerView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            homeStrategyAdapter?.setHeaderViewHolder(object : RecyclerView.ViewHolder(headerView!!) {})
        }
        val banner = headerView?.findViewById<AutoHeightBanner>(R.id.mBanner)
        setupBanner(mActivity, banner, bean?.dtlist)
        val hot = headerView?.findViewById<View>(R.id.llHot)
        val hotList = headerView?.findViewById<RecyclerView>(R.id.hotRecyclerView)
        setupHotList(mActivity, hotList, hot, bean?.rmlist)
    }

    fun setupAdapter() {
        container.setBackgroundResource(R.color.transparent)
        homeStrategyAdapter = HomeStrategy2411Adapter(mActivity)
        recyclerView.run {
            layoutManager = LinearLayoutManager(mActivity)
            clipToPadding = false
            adapter = homeStrategyAdapter
        }
    }

    fun setupBanner(activity: Activity, banner: AutoHeightBanner?, list: List<BeanNews>?) {
        if (banner == null) return
        // Refills the shared list in place; a null list leaves it empty.
        bannerList.clear()
        if (list != null)
            bannerList.addAll(list)
        if (CollectionUtils.isEmpty(list)) {
            banner.visibility = View.GONE
        } else {
            banner.visibility = View.VISIBLE
            // The cast throws if the hosting activity is not a LifecycleOwner.
            banner.addBannerLifecycleObserver(activity as LifecycleOwner)
            banner.setIntercept(false)
            // The adapter is created once and bound to bannerList; later calls only refill that
            // list.
            if (null == bannerAdapter) {
                bannerAdapter = Main2411HomeBannerAdapter(activity, bannerList)
                banner.setAdapter(bannerAdapter)
            }
            // Slides advance every 5000 ms. Indicator sizes are converted from dp: 8 by 2 bars
            // spaced 4 apart, 9 above the bottom.
            banner.setLoopTime(5000)
            banner.setIndicator(RectangleIndicator(activity))
            banner.setIndicatorSelectedColor(Color.parseColor("#0AC6C6"))
            banner.setIndicatorNormalColor(Color.parseColor("#99ffffff"))
            banner.setIndicatorWidth(BannerUtils.dp2px(8f), BannerUtils.dp2px(8f))
            banner.setIndicatorHeight(BannerUtils.dp2px(2f))
            banner.setIndicatorSpace(BannerUtils.dp2px(4f))
            banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            banner.setIndicatorMargins(IndicatorConfig.Margins(0, 0, 0, SizeUtils.dp2px(9f)))
        }
    }

    fun setupHotList(activity: Activity, hotList: RecyclerView?, hotLayout: View?, list: List<BeanNews>?) {
        // The whole method does nothing if the header lacks either view.
        if (hotList == null || hotLayout == null) return

        if (CollectionUtil.isEmpty(list)) {
            hotLayout.visibility = View.GONE
        } else {
            hotLayout.visibility = View.VISIBLE
            hotList.layoutManager = LinearLayoutManager(activity)
            // Lets the outer list do the scrolling while this list sits inside the header.
            hotList.isNestedScrollingEnabled = false
            if (newsAdapter == null) {
                newsAdapter = HomeNews2411Adapter(activity)
                newsAdapter?.setEnableFooter(false)
                hotList.adapter = newsAdapter
            }
            // Passes true, the same flag loadData uses for page 1, on every refresh.
            newsAdapter?.addItems(list, true)
        }
    }

}
