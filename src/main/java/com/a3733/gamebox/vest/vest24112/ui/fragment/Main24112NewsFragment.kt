/*
 * Shows a paged news list with a search entry above it. initView pushes the title below the status
 * bar, subscribes to Vest2411DetailEvent on RxBus, throttles the search tap and installs a
 * News2411Adapter on the base class's recyclerView. Paging goes through loadData, which requests
 * page mPage, hands addItems a flag that is true only for page 1, and advances mPage after each
 * success. Detail events replace matching items in place by id, and the bus subscription is
 * released in onDestroy.
 */
package com.a3733.gamebox.vest.vest24112.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil

import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanNews
import com.a3733.gamebox.databinding.FragmentMain24112NewsBinding
import com.a3733.gamebox.vest.vest2411.adapter.News2411Adapter
import com.a3733.gamebox.vest.vest2411.bean.J2411NewsStrategyData
import com.a3733.gamebox.vest.vest2411.bean.rxbus.Vest2411DetailEvent
import com.a3733.gamebox.vest.vest24112.ui.activity.Vest24112SearchActivity
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class Main24112NewsFragment : BaseVBRecyclerFragment<FragmentMain24112NewsBinding>() {

    /**
     * Created in setupAdapter. Until then it is null, and every use goes through ?.
     */
    private var adapter: News2411Adapter? = null
    /**
     * Holds the RxBus subscription so that onDestroy can release it.
     */
    private var disposable: Disposable? = null




    private fun onSearchClick(o: Any?) {
        Vest24112SearchActivity.start(mActivity)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main24112_news
    }

    /**
     * Left empty. Loading happens only through onRefresh and onLoadMore.
     */
    override fun onInitData() {}

    override fun initView(view: View?, group: ViewGroup?, bundle: Bundle?) {
        super.initView(view, group, bundle)
        // A top margin equal to the status bar height keeps the title from sitting under the
        // status bar.
        ViewUtil.setMarginTop(binding.titleLayout, DisplayUtils.getStatusBarHeight(resources))
        container.setBackgroundResource(R.color.transparent)
        // initRxBus runs before setupAdapter. An event arriving in between finds adapter null and
        // is ignored by the ?. calls.
        initRxBus()
        initListener()
        setupAdapter()
    }

    fun initListener() {
        RxView.clicks(binding.enterEdit)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onSearchClick(it) }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun initRxBus() {
        val itemEvent = { it: Vest2411DetailEvent? ->
            it?.let {
                // Every item is scanned, and any whose id equals the event's news id is
                // overwritten, so duplicates are all updated.
                adapter?.items?.forEachIndexed { index, item ->
                    if ((item as BeanNews?)?.id == it.beanNews?.id) {
                        //找到对应的参数并修改
                        adapter?.items?.set(index, it.beanNews)
                    }
                }
                // The whole list is redrawn even when no item matched.
                adapter?.notifyDataSetChanged()
            }
            Unit
        }
        // Without keeping this Disposable, the bus would go on calling into the fragment after it
        // is destroyed.
        disposable = RxBus.getDefault().toObservable(Vest2411DetailEvent::class.java)
            .subscribe { dispatchEvent(itemEvent, it) }
    }

    private fun dispatchEvent(fn: (Vest2411DetailEvent?) -> Unit, o: Vest2411DetailEvent?) {
        fn(o)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(disposable)
    }

    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
        // Resetting to page 1 makes loadData request the first page and pass true to addItems.
        mPage = 1
        loadData()
    }

    fun refresh() {
        // Both the list view and the adapter are emptied before reloading, so stale rows are not
        // shown while the request runs.
        recyclerView?.clear()
        adapter?.clear()
        onRefresh()
    }

    //设置适配器
    fun setupAdapter() {
        container.setBackgroundResource(R.color.transparent)
        adapter = News2411Adapter(mActivity, 1)
        recyclerView.setLayoutManager(LinearLayoutManager(mActivity))
        recyclerView.setClipToPadding(false)
        recyclerView.setAdapter(adapter)
    }

    //网络请求
    fun loadData() {
        HttpApi.getInstance().getNewsStrategyList(mActivity, mPage, true,
            object : ResponseListener<J2411NewsStrategyData?>() {
                override fun onOk(data: J2411NewsStrategyData?) {
                    // mPage is read when the response arrives. For example, a first load passes
                    // true and then moves mPage to 2, so the next onLoadMore asks for page 2.
                    adapter?.addItems(data?.getData(), mPage == 1)
                    // true only when the page held items. A null or empty page passes false, which
                    // tells the list there is no more to load.
                    recyclerView?.onOk(!(data?.getData() == null || data.getData()
                        .isEmpty()), null)
                    // Increased only on success, so a failed load retries the same page.
                    mPage++
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    // Errors go to the list view unchanged, and mPage stays as it was.
                    recyclerView?.onNg(errCode, errMsg)
                }
            })

    }

}
