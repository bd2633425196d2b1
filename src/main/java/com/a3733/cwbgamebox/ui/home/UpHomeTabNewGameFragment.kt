/*
 * Shows a list of new games that pages by timestamp in both directions. Pull-to-refresh asks for
 * games newer than the first item shown and puts them at the top. On the very first load it fills
 * the list instead and keeps the server's nowTime. Loading more asks for games older than the last
 * item and appends them. A header view stays at the top until a refresh with a stored timestamp
 * completes. User and logout events on RxBus clear the list and start again from timestamp zero,
 * and onDestroyView disposes both subscriptions.
 */
package com.a3733.cwbgamebox.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.bean.rxbus.LogoutEvent
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentUpHomeTabNewGameBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.maintab.MainTabPageView
import com.a3733.gamebox.ui.maintab.OnScrollListener
import io.reactivex.disposables.Disposable

/**
 * 刷新一下，新游页的更新
 */
class UpHomeTabNewGameFragment : BaseVBRecyclerFragment<FragmentUpHomeTabNewGameBinding>(), MainTabPageView {

    lateinit var mAdapter: UpGameListAdapter
    lateinit var subscribe: Disposable
    lateinit var subscribe1: Disposable
    /**
     * Sent as newTimeStamp on refresh. Zero marks a first load, so the response goes through
     * addNowTimeData and this field takes the server's nowTime.
     */
    var mFirstTime: Long = 0L

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_home_tab_new_game
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)

        rootView.setBackgroundResource(R.color.transparent)
        initRxBus()
        setupRecyclerView()
    }

    var headerView: View? = null

    /**
     * The null check on headerView is the only guard against adding the header twice, so
     * removeHeaderView must reset it to null before it can be added again.
     */
    fun addHeaderView() {
        if (headerView == null) {
            headerView = View.inflate(mActivity, R.layout.view_new_game_refresh_header, null)
            headerView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mAdapter.setHeaderViewHolder(object : HMBaseViewHolder(headerView) {
                override fun onBind(position: Int) {
                }
            })
        }
    }

    fun setupRecyclerView() {
        recyclerView.setOnScrollToTopVisibleListener { visible ->
            if (isShown) {
                // 通知返回顶部按钮的显示状态
                RxBus.getDefault().post(RxBusBaseMessage(10008, visible))
            }
        }
        mAdapter = UpGameListAdapter(mActivity)
        mAdapter.setType(2)
        recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        recyclerView.adapter = mAdapter

        addHeaderView()
    }

    /**
     * 重置刷新，只刷新最新的
     */
    fun resetAndRefresh() {
        // The adapter is cleared before onRefresh so that onRefresh finds no first item. It then
        // keeps mFirstTime at 0, and the reload takes the first-load branch.
        mFirstTime = 0
        mAdapter.clear()
        removeHeaderView()

        addHeaderView()
        onRefresh()
    }

    fun getGameList(loadMore: Boolean, newTimeStamp: Long, nowTime: Long) {
        HttpApi.getInstance().getNewGameList(mActivity, newTimeStamp, nowTime, object : ResponseListener<BeanGameList>() {

            override fun onOk(data: BeanGameList?) {
                if (data == null || data.data == null) {
                    recyclerView.onNg(0, "")
                    return
                }

                // onRefresh passes true here and onLoadMore passes false.
                if (loadMore) {
                    // A stored timestamp, for example 900, goes to addLastTimeData instead, which
                    // puts the returned games in front of the current list.
                    if (newTimeStamp == 0f.toLong()) {
                        addNowTimeData(data.data.list)
                        mFirstTime = data.data.nowTime
                    } else {
                        addLastTimeData(data.data.list)
                    }
                } else {
                    addNextTimeData(data.data.list)
                }
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

    fun initRxBus() {
        subscribe = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java).subscribe { resetAndRefresh() }
        subscribe1 = RxBus.getDefault().toObservable(LogoutEvent::class.java).subscribe { resetAndRefresh() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.unsubscribe(subscribe)
        RxBus.unsubscribe(subscribe1)
    }

    override fun onLoadMore() {
        val list = mAdapter.items
        // For example, if the last item's newsTimeStamp is 500, the request is getGameList(false,
        // 0, 500), and the result is appended by addNextTimeData.
        val newTime: Long = if (list == null || list.isEmpty()) 0 else list.last().newsTimeStamp
        getGameList(false, 0, newTime)
    }

    override fun onRefresh() {
        val list = mAdapter.items
        // If the list holds items, the header is hidden and mFirstTime becomes the first item's
        // timestamp. For example, 900 gives the request (true, 900, 0). An empty list keeps the
        // previous mFirstTime.
        if (list != null && list.isNotEmpty()) {
            headerView?.visibility = View.INVISIBLE
            mFirstTime = list.first().newsTimeStamp
        }

        getGameList(true, mFirstTime, 0)
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // When the tab is shown again, it re-posts its back-to-top state with the same message
        // code used in setupRecyclerView, so the shared button matches this tab.
        if (isShown && !isFirstShown) {
            RxBus.getDefault().post(RxBusBaseMessage(10008, recyclerView.isBackToTopVisible))
        }
    }

    override fun backToTop() {
        recyclerView?.backToTop()
    }

    override fun setOnScrollListener(listener: OnScrollListener?) {

    }

    override fun setMainHeaderViewAlpha() {

    }

    companion object {
        /**
         * Only stores the height and a false is_full_screen flag in the arguments bundle. Nothing
         * else is configured here.
         */
        fun newInstance(height: Int): UpHomeTabNewGameFragment {
            val args = Bundle()
            args.putBoolean("is_full_screen", false)
            args.putInt("height", height)
            val fragment = UpHomeTabNewGameFragment()
            fragment.arguments = args
            return fragment
        }
    }


    fun removeHeaderView() {
        if (headerView != null) {
            mAdapter.setHeaderViewHolder(null)
            // The header holder is detached first, then position 0 is reported as removed so the
            // RecyclerView drops the header row.
            mAdapter.notifyItemRangeRemoved(0, 1)
            headerView = null
        }
    }

    /**
     * An empty result turns off pull-to-refresh and shows a toast. Otherwise the games are
     * inserted at index 0 with a matching range notification. In both cases loading finishes with
     * onOk(false) and the header is removed.
     */
    fun addLastTimeData(list: List<BeanGame>) {
        if (list.isNullOrEmpty()) {
            setRefreshEnable(false)
            ToastUtils.show(mActivity, getString(R.string.no_more_last_new_game))
        } else {
            mAdapter.items.addAll(0, list)
            mAdapter.notifyItemRangeInserted(0, list.size)
        }

        recyclerView.onOk(false, "")
        removeHeaderView()
    }

    fun addNextTimeData(list: List<BeanGame>) {
        mAdapter.addItems(list, false)
        // Passes whether any games arrived. addNowTimeData below does the same, but with true as
        // addItems' second argument.
        recyclerView.onOk(!list.isNullOrEmpty(), null)
    }

    fun addNowTimeData(list: List<BeanGame>) {
        mAdapter.addItems(list, true)
        recyclerView.onOk(!list.isNullOrEmpty(), null)
    }
}
