/*
 * Builds a home screen that loads getZhHome results page by page into a three-column grid. Only on
 * a refresh does it also fill a header with the current order and a hot-items grid. The header is
 * inflated once on the first refresh response and rebound on every later refresh; the span lookup
 * reads it to give the header a full row. Login and payment-result events on RxBus both trigger a
 * refresh. onDestroy releases both subscriptions.
 */
package com.a3733.gamebox.vest.zuhao.ui.main.zh

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil

import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.cyan.util.CollectionUtil
import com.a3733.gamebox.databinding.FragmentMainZuHao2Binding
import com.a3733.gamebox.vest.zuhao.adapter.MainZh2OrderAdapter
import com.a3733.gamebox.vest.zuhao.adapter.MainZuHao2Adapter
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhLoginEvent
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhPayResultEvent
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhSearchActivity
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * @描述 备用版（2）主页
 */

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class MainZuHao2Fragment : BaseVBRecyclerFragment<FragmentMainZuHao2Binding>() {

    /**
     * Created in setupRecyclerView and also queried by the span lookup for its item count.
     */
    var gameAdapter: MainZuHao2Adapter? = null
    /**
     * Stays null until the first refresh response. While it is null, position 0 is laid out as a
     * normal grid cell.
     */
    var headerView: View? = null

    // 登录事件–RxBus
    var loginSubscription: Disposable? = null
    // 支付结果事件–RxBus
    var payResultSubscription: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_zu_hao2
    }

    override fun onInitData() {

    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)

        ViewUtil.setPaddingTop(binding.titleLayout, DisplayUtils.getStatusBarHeight(resources))
        // setupRecyclerView sets the same transparent background again.
        this.container.setBackgroundResource(R.color.transparent)

        initRxBus()
        initListener()
        setupRecyclerView()
    }

    fun initListener() {
        // 去搜索
        RxView.clicks(binding.enterEdit)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { openSearch(it) }
    }

    fun initRxBus() {
        // 账号登录事件
        loginSubscription = RxBus.getDefault().toObservable(RxBusZhLoginEvent::class.java).subscribe {
            // Reloads from page 1 with isRefresh true, so the header is rebound too. Unlike
            // refresh(), the current items are not cleared first.
            onRefresh()
        }

        // 支付结果事件
        payResultSubscription = RxBus.getDefault().toObservable(RxBusZhPayResultEvent::class.java).subscribe {
            onRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(loginSubscription)
        RxBus.unsubscribe(payResultSubscription)
    }

    override fun onLoadMore() {
        // Passes false so that loading further pages never rebinds the header.
        requestData(false)
    }

    override fun onRefresh() {
        mPage = 1
        requestData(true)
    }

    fun refresh() {
        recyclerView?.clear()
        gameAdapter?.clear()
        onRefresh()
    }

    fun setupRecyclerView() {
        container.setBackgroundResource(R.color.transparent)

        gameAdapter = MainZuHao2Adapter(mActivity)
        val padding = DisplayUtils.dp2px(9f)
        recyclerView.setPadding(padding, 0, padding, 0)
        val layoutManager = GridLayoutManager(mActivity, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // 头部与底部占满整行
            override fun getSpanSize(position: Int): Int {
                // Example: with a header and 8 items, positions 0 and 7 take all 3 columns, and
                // positions 1 to 6 fill two rows of three. The last position always spans the full
                // row, whatever it holds.
                val itemCount = gameAdapter?.itemCount ?: 0
                val isHeader = headerView != null && position == 0
                val isFooter = position == itemCount - 1
                return if (isHeader || isFooter) 3 else 1
            }
        }
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setClipToPadding(false)
        recyclerView.setAdapter(gameAdapter)
    }

    fun requestData(isRefresh: Boolean) {
        HttpApi.getInstance().getZhHome(mActivity, mPage,
            object : ResponseListener<ZhHomeData?>() {
                override fun onOk(data: ZhHomeData?) {
                    val gameList = data?.data?.gameList
                    // mPage is still the requested page here, so only page 1 replaces the grid
                    // contents.
                    gameAdapter?.addItems(gameList, mPage == 1)
                    recyclerView?.onOk(gameList.isNullOrEmpty().not(), null)
                    // The header is bound after mPage has been incremented, but it uses only the
                    // response data.
                    mPage++

                    if (isRefresh)
                        // data?.data may be null. In that case the order section is hidden because
                        // its order is null.
                        bindHeader(data?.data)
                }

                override fun onNg(code: Int, msg: String?) {
                    recyclerView?.onNg(code, msg)
                }
            })
    }

    // 绑定头部
    fun bindHeader(data: ZhHomeData.Data?) {
        // Inflated with no parent, so the layout params are set by hand to fill the width and wrap
        // the height before the view is handed to the adapter as its header.
        if (headerView == null) {
            // 创建头部
            headerView = View.inflate(mActivity, R.layout.header_main_zh2, null)
            headerView?.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gameAdapter?.setHeaderViewHolder(object : HMBaseViewHolder(headerView) {})
        }

        run {
            // 绑定【我的租号】
            val llMyZh: View? = headerView?.findViewById(R.id.llMyZh)
            val rentRecyclerView: RecyclerView? = headerView?.findViewById(R.id.mRentRecyclerView)
            bindZhOrder(mActivity, rentRecyclerView, llMyZh, data?.zhOrder)
        }

        run {
            // 绑定【热门应用】
            val llHot: View? = headerView?.findViewById(R.id.llHot)
            val hotRecyclerView: RecyclerView? = headerView?.findViewById(R.id.hotRecyclerView)
            bindHotGames(mActivity, hotRecyclerView, llHot, data?.rmGame)
        }
    }

    // 我当前的租号订单
    fun bindZhOrder(
        activity: Activity,
        recyclerView: RecyclerView?,
        recyclerParent: View?,
        order: ZhItemBean?
    ) {
        // If the header lacks either view, nothing is changed.
        if (recyclerView == null || recyclerParent == null) return
        // A present order is shown as a one-item horizontal list. When it is null, the whole
        // section is set to GONE.
        if (order != null) {
            recyclerParent.visibility = View.VISIBLE
            val padding = DisplayUtils.dp2px(3f)
            recyclerView.setPadding(padding, 0, padding, 0)
            recyclerView.setClipToPadding(false)
            recyclerView.layoutManager = LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL, false
            )
            // Nested scrolling is turned off so the outer grid does the scrolling.
            recyclerView.isNestedScrollingEnabled = false
            // A new adapter is created on every bind. Its refresh listener reloads the whole home
            // page through onRefresh.
            val adapter = MainZh2OrderAdapter(activity)
            adapter.setOnRefreshListener { onRefresh() }
            // The footer is disabled because this list never pages.
            adapter.setEnableFooter(false)
            recyclerView.adapter = adapter
            adapter.addItems(listOf(order), true)
        } else {
            recyclerParent.visibility = View.GONE

        }
    }

    // 热门应用
    fun bindHotGames(
        activity: Activity,
        recyclerView: RecyclerView?,
        recyclerParent: View?,
        list: List<ZhItemBean>?
    ) {
        if (recyclerView == null || recyclerParent == null) return
        if (!CollectionUtil.isEmpty(list)) {
            recyclerParent.visibility = View.VISIBLE
            // Reuses the main grid's adapter type with three columns, a bottom button margin of 6
            // and no footer.
            recyclerView.layoutManager = GridLayoutManager(activity, 3)
            recyclerView.isNestedScrollingEnabled = false
            val adapter = MainZuHao2Adapter(activity)
            adapter.btnMarginBottom = 6
            adapter.setEnableFooter(false)
            recyclerView.adapter = adapter
            // The hot list replaces whatever the adapter held, since addItems is called with true.
            adapter.addItems(list, true)
        } else {
            recyclerParent.visibility = View.GONE
        }
    }

    /**
     * The click value is ignored. Every throttled tap just starts the search screen.
     */
    fun openSearch(obj: Any?) {
        ZhSearchActivity.start(mActivity)
    }

}
