/*
 * Shows a home screen: a paged list of recommended rental cards with a header holding a game
 * banner and a single-order list. onRefresh resets the inherited page counter and calls
 * loadHotGames, which fetches home data, appends the recommended games to rentCardAdapter and, on
 * refresh, rebinds the header. headerView is inflated once and reused across refreshes. initViews
 * must run before any load, because every adapter access is null-safe and is silently skipped
 * while rentCardAdapter is null. Login and payment events on RxBus trigger a reload until
 * onDestroy releases them.
 */
package com.a3733.gamebox.vest.zuhao.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.homepage.BannerImageAdapter
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanIndexIndex
import com.a3733.gamebox.databinding.FragmentMainZhHomeBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.vest.zuhao.adapter.MainRentCardAdapter
import com.a3733.gamebox.vest.zuhao.adapter.MainZhHomeBannerAdapter
import com.a3733.gamebox.vest.zuhao.adapter.MainZhHomeOrderAdapter
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhLoginEvent
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhPayResultEvent
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhCollectActivity
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhSearchActivity
import com.a3733.gamebox.widget.AutoHeightBanner
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.util.BannerUtils
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class MainZhHomeFragment : BaseVBRecyclerFragment<FragmentMainZhHomeBinding>() {

    /**
     * Created in initViews; it holds both the card rows and the header view holder.
     */
    private var rentCardAdapter: MainRentCardAdapter? = null

    /**
     * Both subscriptions are kept so onDestroy can release them.
     */
    private var loginSubscription: Disposable? = null
    private var payResultSubscription: Disposable? = null

    /**
     * Inflated on the first refresh and then only rebound, so later refreshes reuse the same
     * banner and order views.
     */
    private var headerView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_zh_home
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        // A top margin equal to the status bar height keeps the title below the status bar.
        ViewUtil.setMarginTop(
            binding.titleLayout,
            DisplayUtils.getStatusBarHeight(resources)
        )
        initRxBus()
        initViews()
        initListener()
    }

    override fun onInitData() {

    }

    private fun initListener() {
        // With throttleFirst, only the first tap in each 1000 ms window is handled, so a double
        // tap opens the screen once.
        RxView.clicks(binding.enterEdit)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(this::openSearch)
        RxView.clicks(binding.collectEnter)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(this::openCollect)
    }

    private fun initRxBus() {
        // Either event reloads from the first page, which also rebuilds the header.
        loginSubscription = RxBus.getDefault().toObservable(
            RxBusZhLoginEvent::class.java
        ).subscribe { mRxBusZhLoginEvent: RxBusZhLoginEvent? ->
            onRefresh()
        }
        payResultSubscription = RxBus.getDefault().toObservable(
            RxBusZhPayResultEvent::class.java
        ).subscribe { rxBusZhPayResultEvent: RxBusZhPayResultEvent? ->
            onRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing here stops later bus events from calling onRefresh on a destroyed fragment.
        RxBus.unsubscribe(loginSubscription)
        RxBus.unsubscribe(payResultSubscription)
    }

    override fun onLoadMore() {
        loadHotGames(false)
    }

    /**
     * Resetting to 1 makes the next addItems flag true and lets loadHotGames rebuild the header.
     */
    override fun onRefresh() {
        mPage = 1
        loadHotGames(true)
    }

    /**
     * Unlike onRefresh, this empties the list view and the adapter before reloading.
     */
    fun refresh() {
        recyclerView?.clear()
        rentCardAdapter?.clear()
        onRefresh()
    }

    /**
     * The refresh flag only decides whether the header is rebuilt. mPage advances after each
     * success: onRefresh sets 1, the load passes true and leaves 2, and a later onLoadMore passes
     * false and leaves 3. A failure leaves mPage unchanged.
     */
    private fun loadHotGames(refresh: Boolean) {
        HttpApi.getInstance().getZhHomeData(mActivity, object : ResponseListener<ZhHomeData?>() {
            override fun onOk(data: ZhHomeData?) {
                rentCardAdapter?.addItems(
                    data?.data?.tjGame,
                    mPage == 1
                )
                recyclerView?.onOk(false, null)
                mPage++
                if (refresh) {
                    addHeader(data?.data)
                }
            }

            override fun onNg(errCode: Int, msg: String?) {
                // The error code and message go to the list view unchanged.
                recyclerView?.onNg(errCode, msg)
            }
        })
    }

    /**
     * The header is inflated without a parent, so it gets explicit layout params here. On every
     * call, its views are looked up again, rebound to the new data, and handed to the adapter in a
     * fresh holder.
     */
    private fun addHeader(data: ZhHomeData.Data?) {
        if (headerView == null) {
            headerView = View.inflate(mActivity, R.layout.header_zh_main_home, null)
            headerView?.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val clHotRent = headerView?.findViewById<View>(R.id.clHotRent)
        }
        val banner = headerView?.findViewById<AutoHeightBanner>(R.id.banner)
        val mRentRecyclerView = headerView?.findViewById<RecyclerView>(R.id.mRentRecyclerView)
        val clHotRent = headerView?.findViewById<View>(R.id.clHotRent)
        setupGameBanner(mActivity, banner, data?.gameList)
        setupOrderList(mActivity, mRentRecyclerView, clHotRent, data?.zhOrder)
        rentCardAdapter?.setHeaderViewHolder(object : HMBaseViewHolder(headerView) {})
    }

    private fun initViews() {
        container.setBackgroundResource(R.color.white)
        rentCardAdapter = MainRentCardAdapter(mActivity)
        val padding = DisplayUtils.dp2px(10f)
        // The 10 dp top and bottom padding, together with clipToPadding set to false, lets cards
        // scroll through the padded area.
        recyclerView.setPadding(0, padding, 0, padding)
        recyclerView.setClipToPadding(false)
        recyclerView.adapter = rentCardAdapter
    }

    /**
     * Logged-out users are sent to login instead of the collection screen.
     */
    private fun openCollect(any: Any?) {
        if (UserMagic.getInstance().isLoggedIn()) {
            ZhCollectActivity.start(mActivity)
        } else {
            LoginActivity.start(mActivity)
        }
    }

    private fun openSearch(any: Any?) {
        ZhSearchActivity.start(mActivity)
    }

    /**
     * Returns without touching the banner when the list is empty. Otherwise, the first item's
     * radius, scale and padding configure the whole banner. activity must be a non-null
     * LifecycleOwner for the cast to succeed.
     */
    fun setupTopBanner(activity: Activity?, banner: AutoHeightBanner, data: List<JBeanIndexIndex.BannerBean>) {
        if (data.isEmpty()) {
            return
        }
        banner.addBannerLifecycleObserver(activity as LifecycleOwner)
        banner.setIntercept(false)
        banner.setAdapter(BannerImageAdapter(activity, data).setRadius(data[0].radius))

        // The height is derived from the screen width (index 0 of getScreenSize) and the first
        // item's scale.
        banner.setHeight(
            DisplayUtils.getScreenSize(activity)[0],
            data[0].scale.toFloat()
        )
        banner.setLoopTime(5000)
        banner.setIndicator(RectangleIndicator(activity))
        banner.setIndicatorSelectedColor(Color.WHITE)
        // This is white with alpha 0x66, so unselected indicators appear as translucent white.
        banner.setIndicatorNormalColor(Color.parseColor("#66ffffff"))
        banner.setIndicatorWidth(BannerUtils.dp2px(4f), BannerUtils.dp2px(10f))
        banner.setIndicatorHeight(BannerUtils.dp2px(4f))
        banner.setIndicatorSpace(BannerUtils.dp2px(6f))
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        banner.setIndicatorMargins(
            IndicatorConfig.Margins(
                0,
                0,
                SizeUtils.dp2px(14 + data[0].padding.toFloat()),
                SizeUtils.dp2px(10f)
            )
        )
    }

    /**
     * A null banner is left alone, a null or empty list hides it, and any other list shows it with
     * a fixed 30 dp right indicator margin.
     */
    fun setupGameBanner(activity: Activity?, banner: AutoHeightBanner?, data: List<ZhItemBean>?) {
        if (banner == null) {
            return
        }
        if (CollectionUtils.isEmpty(data)) {
            banner.visibility = View.GONE
            return
        }
        banner.visibility = View.VISIBLE
        // The same cast rule applies: activity must be a non-null LifecycleOwner.
        banner.addBannerLifecycleObserver(activity as LifecycleOwner)
        banner.setIntercept(false)
        banner.setAdapter(MainZhHomeBannerAdapter(activity, data))
        banner.setLoopTime(5000)
        banner.setIndicator(RectangleIndicator(activity))
        banner.setIndicatorSelectedColor(Color.WHITE)
        banner.setIndicatorNormalColor(Color.parseColor("#66ffffff"))
        banner.setIndicatorWidth(BannerUtils.dp2px(4f), BannerUtils.dp2px(10f))
        banner.setIndicatorHeight(BannerUtils.dp2px(4f))
        banner.setIndicatorSpace(BannerUtils.dp2px(6f))
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        banner.setIndicatorMargins(
            IndicatorConfig.Margins(
                0,
                0,
                SizeUtils.dp2px(30f),
                SizeUtils.dp2px(10f)
            )
        )
    }

    /**
     * A non-null order is shown as a one-item list; otherwise the list is hidden and clHotRent
     * gets a 10 dp top margin to keep its spacing.
     */
    fun setupOrderList(
        activity: Activity?,
        mRentRecyclerView: RecyclerView?,
        clHotRent: View?,
        zhOrder: ZhItemBean?
    ) {
        if (zhOrder != null) {
            mRentRecyclerView?.visibility = View.VISIBLE
            val padding = DisplayUtils.dp2px(10f)
            mRentRecyclerView?.setPadding(0, padding, 0, 0)

            mRentRecyclerView?.layoutManager = LinearLayoutManager(activity)
            // With nested scrolling off, the outer card list handles scrolling for this embedded
            // list.
            mRentRecyclerView?.isNestedScrollingEnabled = false

            val adapter =
                MainZhHomeOrderAdapter(activity!!)
            // Any refresh request from the order adapter reloads the whole screen from the first
            // page.
            adapter.onRefreshListener = {
                onRefresh()
            }
            adapter.setEnableFooter(false)
            mRentRecyclerView?.adapter = adapter
            adapter.addItems(listOf(zhOrder), true)
            ViewUtil.setMarginTop(clHotRent, 0)
        } else {
            mRentRecyclerView?.visibility = View.GONE
            ViewUtil.setMarginTop(clHotRent, DisplayUtils.dp2px(10f))
        }
    }
}
