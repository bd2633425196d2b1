/*
 * Shows a paged, pull-to-refresh list of home-feed sections fetched from getUpHomeSelectIndex with
 * id "20". The root view is padded down by the "height" argument. onRefresh resets mPage to 1 and
 * onLoadMore keeps it, and both go through requestPage. The shared responseListener adds the
 * results, advances mPage and clears the loading flag that blocks overlapping requests. RxBus user
 * events, sticky tab events and being shown again on a later day all trigger a refresh, and
 * onDestroyView releases both subscriptions and stops the adapter timer.
 */
package com.a3733.cwbgamebox.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.TimeUtils
import com.a3733.cwbgamebox.adapter.HomeNewOrReturnAdapter
import com.a3733.cwbgamebox.event.UpHomeTabItemEvent
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentUpRecyclerIndexBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.maintab.MainTabBackTopView
import io.reactivex.disposables.Disposable

open class HomeNewOrReturnFragment : BaseVBRecyclerFragment<FragmentUpRecyclerIndexBinding>(), MainTabBackTopView {

    private lateinit var mAdapter: HomeNewOrReturnAdapter
    private lateinit var subscribe: Disposable
    private lateinit var subscribe2: Disposable
    /**
     * True while a request is in flight; onRefresh and onLoadMore return early while it is set,
     * and both listener callbacks reset it, so a second pull during a load is dropped rather than
     * queued.
     */
    private var loading: Boolean = false
    /**
     * Start time in milliseconds of the latest refresh, which refreshIfStale checks against
     * today's date.
     */
    private var lastRefreshTime = 0L

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler_index
    }

    override fun backToTop() {
        mRecyclerView?.backToTop()
    }

    override fun readArguments() {
        // Reads the top padding put in by newInstance; it also runs again before every request
        // through requestPage.
        height = arguments?.getInt("height", 0)!!
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        binding.root.setPadding(0, height, 0, 0)
        // Stamps the creation time so that showing the fragment again on the same day does not
        // count as stale.
        lastRefreshTime = System.currentTimeMillis()
        initRecyclerView()
        initRxBus()
        initListener()
    }

    fun initListener() {

    }

    open fun initRxBus() {
        subscribe = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java).subscribe { userEvent: UserMagic.UserEvent ->
            autoRefresh()
        }
        subscribe2 = RxBus.getDefault().toObservableSticky(UpHomeTabItemEvent::class.java).subscribe { tabItemEvent: UpHomeTabItemEvent ->
            if (tabItemEvent.id == "20") {
                onRefresh()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.unsubscribe(subscribe)
        RxBus.unsubscribe(subscribe2)
        mAdapter.stopTimer()
    }

    override fun onLoadMore() {
        if (loading) return
        loading = true
        requestPage()
    }

    override fun onRefresh() {
        if (loading) return
        loading = true
        mRecyclerView?.isNestedScrollingEnabled = true
        swipeRefreshLayout?.isNestedScrollingEnabled = true
        mPage = 1
        lastRefreshTime = System.currentTimeMillis()
        requestPage()
    }

    override fun onResume() {
        super.onResume()
        mRecyclerView?.postDelayed({
            SandboxMagic.setEnabled(false)
        }, 1000)
    }

    override fun onShownChanged(shown: Boolean, firstShown: Boolean) {
        super.onShownChanged(shown, firstShown)
        // Acts only on later shows; the first show is left to the initial load.
        if (shown && !firstShown) {
            refreshIfStale()
            if (parentFragment is MainUpHomeFragment) {
                // Reposts this list's current back-to-top visibility as message 10008 after a
                // reshow, matching what initRecyclerView posts while scrolling.
                RxBus.getDefault().post(RxBusBaseMessage(10008, mRecyclerView.isBackToTopVisible))
            }
        }
    }

    open fun autoRefresh() {
        val recycler = mRecyclerView
        val swipeRefresh = swipeRefreshLayout ?: return
        // Skips when a refresh or load is already showing, so the spinner and the recycler's
        // loading state are not set twice.
        if (recycler != null && !swipeRefresh.isRefreshing && !recycler.isLoading) {
            recycler.scrollToPosition(0)
            swipeRefresh.isRefreshing = true
            recycler.isLoading = true
            onRefresh()
        }
    }

    fun requestPage() {
        readArguments()
        HttpApi.getInstance().getUpHomeSelectIndex(mActivity, "20", mPage, responseListener)
    }

    private val responseListener: ResponseListener<UpHomeSelectIndex> = object : ResponseListener<UpHomeSelectIndex>() {
        override fun onOk(bean: UpHomeSelectIndex?) {
            loading = false
            if (bean == null) {
                mRecyclerView?.onNg(0, "")
                return
            }
            // The second argument is true only for page 1; mPage advances only after a non-null
            // response, so a failed or null page is requested again on the next load-more.
            mAdapter.addItems(bean.data, mPage == 1)
            // A null or empty data list tells the recycler that no more pages follow.
            mRecyclerView?.onOk(!bean.data.isNullOrEmpty(), null)
            mPage++
        }

        override fun onNg(errCode: Int, errMsg: String) {
            loading = false
            mRecyclerView?.onNg(errCode, errMsg)
        }
    }

    fun initRecyclerView() {
        val fragment = this@HomeNewOrReturnFragment
        if (parentFragment is MainUpHomeFragment) {
            mRecyclerView.setOnScrollToTopVisibleListener { isVisible: Boolean ->
                if (fragment.isShown) {
                    RxBus.getDefault().post(RxBusBaseMessage(10008, isVisible))
                }
            }
        }
        mRecyclerView.setAutoScrollToTop(false)
        swipeRefreshLayout.setBackgroundResource(R.color.transparent)
        mAdapter = HomeNewOrReturnAdapter(mActivity)
        mAdapter.onRefreshListener = {
            this@HomeNewOrReturnFragment.onRefresh()
        }
        mRecyclerView.itemAnimator = null
        mRecyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        mRecyclerView.setAdapter(mAdapter)
        // Keeps up to 200 off-screen item views cached, so scrolling back to them does not rebind
        // them.
        mRecyclerView.setItemViewCacheSize(200)
    }

    /**
     * Returns the position of the first item with the given viewType after notifying a change
     * there. It returns -1 when no item matches, or 0 when the adapter is not created yet. E.g.
     * for items with viewTypes [3, 5, 5], viewType 5 rebinds position 1 and returns 1.
     */
    fun refreshItemByViewType(viewType: Int): Int {
        if (!this::mAdapter.isInitialized) return 0
        val bean = mAdapter.items.firstOrNull { it.viewType == viewType }
        val index = if (bean != null) {
            val position = mAdapter.items.indexOf(bean)
            mAdapter.notifyItemChanged(position)
            position
        } else {
            -1
        }
        return index
    }

    fun refreshIfStale() {
        // E.g. a list last refreshed yesterday and shown again today reloads from page 1, still
        // subject to the loading guard in onRefresh.
        if (!TimeUtils.isToday(lastRefreshTime)) {
            onRefresh()
        }
    }

    companion object {
        fun newInstance(height: Int): HomeNewOrReturnFragment {
            val fragment = HomeNewOrReturnFragment()
            val args = Bundle()
            args.putInt("height", height)
            fragment.arguments = args
            return fragment
        }
    }
}
