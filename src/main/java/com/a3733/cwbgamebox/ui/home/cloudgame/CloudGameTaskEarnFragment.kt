/*
 * Shows a paged list of cloud tasks from HttpApi.getCloudTaskList, requested with a list kind of
 * 1. It reloads from the first page when a UserMagic.UserEvent arrives on RxBus, when the error
 * view's retry is pressed, or when the adapter asks for it. onViewCreated sets up the bus, then
 * the empty and error views, then the adapter. loadTasks shares the page counter: onRefresh resets
 * it to 1 and each successful response moves it on by one.
 */
package com.a3733.cwbgamebox.ui.home.cloudgame

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.widget.HMEmptyLayout
import com.a3733.cwbgamebox.adapter.CloudGameTaskEarnAdapter
import com.a3733.cwbgamebox.bean.CloudTaskData
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.CommonEmptyTopLayout
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.a3733.gamebox.magic.UserMagic
import io.reactivex.disposables.Disposable

class CloudGameTaskEarnFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    private lateinit var mAdapter: CloudGameTaskEarnAdapter
    /**
     * Kept so onDestroyView can release the bus subscription that initRxBus makes for this view.
     */
    private lateinit var subscribe: Disposable

    /**
     * Called with the pcTaskRule text of each successful response that carries one; while it is
     * null that text is dropped.
     */
    var dataListener: ((String) -> Unit)? = null

    companion object {
        fun newInstance() = CloudGameTaskEarnFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_up_recycler

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        initRxBus()
        initEmptyView()
        initRecycleView()
    }

    fun initRxBus() {
        subscribe = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java)
            .subscribe {
                onRefresh()
            }
    }

    /**
     * Releasing the subscription here stops later user events from calling onRefresh after the
     * view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.unsubscribe(subscribe)
    }

    override fun onLoadMore() {
        loadTasks()
    }

    override fun onRefresh() {
        // Page 1 tells loadTasks to replace the list rather than append to it.
        page = 1
        loadTasks()
    }

    /**
     * Uses two separate layouts, one for the empty state and one for errors, so each keeps its own
     * look.
     */
    fun initEmptyView() {
        val emptyLayout = CommonEmptyTopLayout(mActivity)
        val loadLayout = CommonEmptyTopLayout(mActivity)
        this.emptyLayout.setErrorView(loadLayout)
        this.emptyLayout.setEmptyView(emptyLayout, object : HMEmptyLayout.OnEmptyViewListener{
            override fun onError(errorTip: String?) {
                loadLayout.showError(errorTip)
            }

            override fun onEmpty(emptyTip: String?) {
                emptyLayout.showEmpty(emptyTip, R.mipmap.ic_empty_cloud_game)
            }
        })
        // Retry shows the loading state first, then reloads from page 1.
        loadLayout.mOnRetryListener = cn.luhaoming.libraries.magic.OnRetryListener {
            this.emptyLayout.startLoading(true)
            onRefresh()
        }
    }

    fun initRecycleView() {
        container.setBackgroundResource(R.color.white)
        val recyclerView = mRecyclerView.also {
            // An 8dp bottom pad with clipToPadding off lets the last item scroll clear of the
            // edge.
            it.setPadding(0, 0, 0, DisplayUtils.dp2px(8f))
            it.clipToPadding = false
        }
        mAdapter = CloudGameTaskEarnAdapter(mActivity).also {
            it.setOnBackRefresh {
                onRefresh()
            }
        }
        recyclerView.adapter = mAdapter
    }

    fun loadTasks() {
        HttpApi.getInstance().getCloudTaskList(mActivity, page, 1, object : ResponseListener<CloudTaskData?>() {
            override fun onOk(data: CloudTaskData?) {
                data?.data?.pcTaskRule?.let { dataListener?.invoke(it) }
                val items = data?.data?.taskList
                // The page check runs when the response arrives. After a refresh page is 1, so the
                // list is replaced and page becomes 2. The next load more then appends.
                mAdapter.addItems(items, page == 1)
                // An empty or null page is reported as having no more data, which ends paging.
                mRecyclerView.onOk(!items.isNullOrEmpty(), null)
                page++
            }

            // Failures leave page unchanged, so the same page is requested again next time.
            override fun onNg(errCode: Int, errMsg: String) {
                mRecyclerView.onNg(errCode, errMsg)
            }
        })
    }
}
