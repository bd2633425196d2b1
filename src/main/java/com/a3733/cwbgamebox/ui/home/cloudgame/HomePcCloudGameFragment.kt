/*
 * Shows a paged cloud-game list on a home tab, loading pages from the home select index with
 * category "9". Pull-to-refresh, RxBus events, a re-show on a later day, and membership or
 * play-time changes all lead to onRefresh. The loading flag lets only one request run at a time;
 * responseListener clears it, splits grouped games into single rows, fills the adapter and
 * advances mPage. While the parent is MainUpHomeFragment, back-to-top visibility is posted as
 * message 10008.
 */
package com.a3733.cwbgamebox.ui.home.cloudgame

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.TimeUtils
import com.a3733.cwbgamebox.adapter.HomePcCloudGameAdapter
import com.a3733.cwbgamebox.bean.BeanHmyUserInfo
import com.a3733.cwbgamebox.event.UpHomeTabItemEvent
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.ui.home.MainUpHomeFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentUpRecyclerIndexBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.maintab.MainTabBackTopView
import com.blankj.utilcode.util.CollectionUtils
import io.reactivex.disposables.Disposable

open class HomePcCloudGameFragment : BaseVBRecyclerFragment<FragmentUpRecyclerIndexBinding>(), MainTabBackTopView {

    companion object {
        fun newInstance(height: Int): HomePcCloudGameFragment {
            return HomePcCloudGameFragment().apply {
                arguments = Bundle().apply {
                    putInt("height", height)
                }
            }
        }
    }

    private lateinit var mAdapter: HomePcCloudGameAdapter
    /**
     * True from the start of a request until responseListener's onOk or onNg runs; while it is
     * set, refresh and load-more are ignored.
     */
    private var loading = false
    private lateinit var subscribe: Disposable
    private lateinit var subscribe2: Disposable
    private lateinit var durationDisposable: Disposable
    /**
     * Set at view init and on each refresh; refreshIfStale compares it with today.
     */
    private var lastRefreshTime = 0L
    /**
     * Last seen membership state and play time; the adapter's onRefreshListener can also overwrite
     * hmyVip.
     */
    private var hmyVip = false
    private var playTime = 0
    /**
     * While true, the first detected change is only recorded and no refresh is triggered.
     */
    private var firstVipCheck = true

    override fun getLayoutId(): Int
        = R.layout.fragment_up_recycler_index

    override fun backToTop() {
        recyclerView?.backToTop()
    }

    override fun readArguments() {
        // Falls back to 0 if the key is missing, but throws if arguments is null.
        height = arguments?.getInt("height", 0)!!
    }

    override fun initView(view: View?, parent: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, parent, savedInstanceState)
        binding.root.setPadding(0, height, 0, 0)
        // Counting view creation as a refresh means re-showing on the same day does not reload.
        lastRefreshTime = System.currentTimeMillis()
        initRecycleView()
        initRxBus()
        initListener()
    }

    private fun initListener() {
    }

    /**
     * Each Disposable is kept so onDestroyView can unsubscribe all three.
     */
    open fun initRxBus() {
        subscribe = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java)
            .subscribe {
                autoRefresh()
            }
        subscribe2 = RxBus.getDefault().toObservableSticky(UpHomeTabItemEvent::class.java)
            .subscribe {
                if (it.id == "20") {
                    onRefresh()
                }
            }
        durationDisposable = RxBus.getDefault().toObservable(RxBusBaseMessage::class.java)
            .subscribe {
                if (it.code == 10013) {
                    autoRefresh()
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.unsubscribe(subscribe)
        RxBus.unsubscribe(subscribe2)
        RxBus.unsubscribe(durationDisposable)
    }

    open fun autoRefresh() {
        // Runs only when no refresh or load-more is in progress; it scrolls to the top and shows
        // the spinner before reloading.
        if (recyclerView != null && swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing && recyclerView.isLoading.not()) {
            recyclerView.scrollToPosition(0)
            swipeRefreshLayout.isRefreshing = true
            recyclerView.setLoading(true)
            onRefresh()
        }
    }

    override fun onLoadMore() {
        if (loading) return
        loading = true
        requestPage()
    }

    override fun onRefresh() {
        if (loading) return
        loading = true
        recyclerView?.setNestedScrollingEnabled(true)
        swipeRefreshLayout?.setNestedScrollingEnabled(true)
        // Page 1 makes the response replace the adapter items instead of appending.
        mPage = 1
        lastRefreshTime = System.currentTimeMillis()
        requestPage()
    }

    /**
     * 再次显示时按需刷新列表，并同步会员状态与回到顶部按钮状态
     */
    override fun onShownChanged(shown: Boolean, firstShown: Boolean) {
        super.onShownChanged(shown, firstShown)
        // Only later shows run these checks; the first show is skipped.
        if (shown && !firstShown) {
            refreshIfStale()
            checkHmyVip()
            if (parentFragment is MainUpHomeFragment) {
                // Reports this tab's current back-to-top state so the parent's button matches it.
                RxBus.getDefault().post(RxBusBaseMessage(10008, recyclerView != null && recyclerView.isBackToTopVisible()))
            }
        }
    }

    private fun checkHmyVip() {
        if (!UserMagic.getInstance().isLoggedIn()) return
        HttpApi.getInstance().getHmyUserInfo(mActivity, object : ResponseListener<BeanHmyUserInfo>() {
            override fun onOk(response: BeanHmyUserInfo?) {
                if (response != null) {
                    val data = response.data
                    if (data != null) {
                        // 会员状态或时长变化时刷新（首次检查只记录）
                        if (hmyVip != data.is_hmy_vip() || playTime != data.play_time) {
                            if (firstVipCheck) {
                                firstVipCheck = false
                            } else {
                                autoRefresh()
                            }
                        }
                        hmyVip = data.is_hmy_vip()
                        playTime = data.play_time
                        UserMagic.getInstance().setHmyVip(data.is_hmy_vip())
                    }
                }
            }

            // Failures are ignored, and the stored state stays as it was.
            override fun onNg(errCode: Int, errMsg: String?) {
            }
        })
    }

    private fun refreshIfStale() {
        // A list last refreshed yesterday at 23:50 reloads when shown today.
        if (!TimeUtils.isToday(lastRefreshTime)) {
            onRefresh()
        }
    }

    fun refreshItemByViewType(viewType: Int): Int {
        // Returns 0 before the adapter exists, -1 when nothing matches, or else the index of the
        // first match after redrawing it.
        if (!this::mAdapter.isInitialized) return 0
        val items = mAdapter.items
        var index = -1
        for (item in items) {
            if (item.viewType == viewType) {
                index = items.indexOf(item)
                mAdapter.notifyItemChanged(index)
                break
            }
        }
        return index
    }

    private fun initRecycleView() {
        if (parentFragment is MainUpHomeFragment) {
            recyclerView.setOnScrollToTopVisibleListener { visible: Boolean ->
                if (isShown()) {
                    // Hidden tabs post nothing, so they cannot overwrite the visible tab's state.
                    RxBus.getDefault().post(RxBusBaseMessage(10008, visible))
                }
            }
        }
        recyclerView.setAutoScrollToTop(false)
        swipeRefreshLayout.setBackgroundResource(R.color.transparent)
        mAdapter = HomePcCloudGameAdapter(mActivity).apply {
            onRefreshListener = {
                hmyVip = it
            }
        }
        // With no animator, notifyItemChanged redraws the row without a change animation.
        recyclerView.itemAnimator = null
        recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        recyclerView.setAdapter(mAdapter)
    }

    private var responseListener = object : ResponseListener<UpHomeSelectIndex>() {
        override fun onOk(result: UpHomeSelectIndex?) {
            // Cleared before any branch so that a null result also releases the guard.
            loading = false
            if (result == null) {
                // A null result is reported as an error with code 0 and an empty message.
                recyclerView?.onNg(0, "")
                return
            }
            val list = mutableListOf<UpHomeSelectIndex.DataBean>()
            if (!CollectionUtils.isEmpty(result.data)) {
                for (item in result.data) {
                    // 类型 6 的游戏列表拆分成类型 8 的单个游戏条目
                    if (item.viewType == 6) {
                        if (!CollectionUtils.isEmpty(item.gameList)) {
                            for (game in item.gameList) {
                                list.add(UpHomeSelectIndex.DataBean().apply {
                                    viewType = 8
                                    this.game = game
                                })
                            }
                        }
                    } else {
                        list.add(item)
                    }
                }
            }
            mAdapter.addItems(list, mPage == 1)
            recyclerView?.onOk(!CollectionUtils.isEmpty(list), null)
            // mPage advances only on success, so a failed page is requested again with the same
            // number.
            mPage++
        }

        override fun onNg(errCode: Int, errMsg: String) {
            loading = false
            recyclerView?.onNg(errCode, errMsg)
        }
    }

    private fun requestPage() {
        readArguments()
        HttpApi.getInstance().getUpHomeSelectIndex(mActivity, "9", mPage, responseListener)
    }
}
