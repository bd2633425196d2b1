/*
 * Shows a paged list screen whose content and endpoint are chosen by the integer "action" extra.
 * Refresh and load-more both go through requestPage, which sends mPage to one of six HttpApi
 * calls. The shared responseListener fills the adapter and advances mPage. When a card is picked
 * in the adapter, load-more switches to card mode: loadMoreGames pages that card with cardPage
 * until an empty or failed reply resets paging and falls back to the normal request. isLoading
 * blocks overlapping requests and is cleared in each callback. UserMagic.UserEvent, LogoutEvent
 * and, for action 18, a started mini game trigger reloadList.
 */
package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.adapter.UpIndexItemAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.bean.BeanMySelfFunction
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.bean.rxbus.LogoutEvent
import com.a3733.gamebox.databinding.ActivityUpRecycleBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.util.ActionUtils
import com.blankj.utilcode.util.SizeUtils
import com.tencent.qqminisdk.manager.QQMiniGameManager
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class UpIndexActivity : BaseVBRecyclerActivity<ActivityUpRecycleBinding>() {
    /**
     * Card chosen through the adapter's change-more listener; its id is sent by loadMoreGames, and
     * resetPaging clears it.
     */
    private var selectedBean: UpHomeSelectIndex.DataBean? = null

    /**
     * Set just before a request in onRefresh and onLoadMore and cleared in every onOk/onNg, so a
     * second refresh or load-more while one is pending returns early.
     */
    var isLoading = false;
    /**
     * Both subscriptions are made in initRxBus and released in onDestroy.
     */
    lateinit var subscribe: Disposable;
    lateinit var subscribe1: Disposable;


    private lateinit var mAdapter: UpIndexItemAdapter

    /**
     * Picks the toolbar extras, the header and the endpoint. It is 0 when the extra is absent,
     * which falls to the else branch of requestPage.
     */
    private var action = 0

    private var title: String? = null


    override fun getLayoutId(): Int =
        R.layout.activity_up_recycle

    override fun initIntentData() {
        action = intent.getIntExtra("action", 0)
        title = intent.getStringExtra("title")
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(title)
        if (action == 10) {
            toolbar?.setTextRightTitle(getString(R.string.my_gift_bag))
            toolbar?.tv_right_title?.setTextColor(resources.getColor(R.color.colorPrimary))
            toolbar?.setRightTitleClickListener { view ->

                //我的礼包
                if (!ViewUtil.isFastClick()) {
                    ActionUtils.openMySelfFunction(mActivity, BeanMySelfFunction(4))
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRxBus()

        initView()

        setToolbarLineViewVisibility(View.GONE)
        swipeRefreshLayout.setBackgroundResource(R.color.white)
        // Must be assigned before addHeader, which calls setHeaderViewHolder on this lateinit
        // adapter.
        mAdapter = UpIndexItemAdapter(mActivity)
        // 切换卡片后，加载更多改为按所选卡片分页
        mAdapter.setChangeMoreListener { bean: UpHomeSelectIndex.DataBean ->
            selectedBean = bean
            // Each new card selection restarts card paging from 2, the same value resetPaging
            // uses.
            cardPage = 2
            cardMode = true
        }
        recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        recyclerView.adapter = mAdapter
        addHeader()
    }

    override fun onRefresh() {
        if (isLoading) {
            return
        }
        isLoading = true
        // A refresh restarts at page 1 and leaves card mode, so responseListener replaces the
        // items and the next load-more uses normal paging.
        mPage = 1
        resetPaging();
        requestPage()
    }

    /**
     * Shared by every endpoint in requestPage. Example: after a refresh mPage is 1, the reply
     * replaces the items and mPage becomes 2; the next load-more asks for page 2 and appends.
     */
    private val responseListener: ResponseListener<UpHomeSelectIndex> = object : ResponseListener<UpHomeSelectIndex>() {
        override fun onOk(bean: UpHomeSelectIndex?) {
            isLoading = false;
            if (bean == null) {
                // A null bean is reported as a failure with code 0 and an empty message, and mPage
                // is not advanced.
                recyclerView.onNg(0, "")
                return
            }
            mAdapter.addItems(
                bean.getData(),
                mPage == 1
            )
            val data: List<UpHomeSelectIndex.DataBean?>? = bean.getData()
            // An empty or null list tells the recycler there is nothing more to load.
            if (data.isNullOrEmpty()) {
                recyclerView.onOk(false, null)
            } else {
                recyclerView.onOk(true, null)
            }
            // Advanced after every non-null reply, including empty ones.
            mPage++
        }

        override fun onNg(errCode: Int, errMsg: String) {
            isLoading = false
            recyclerView.onNg(errCode, errMsg)
        }
    }


    @SuppressLint("CheckResult")
    fun addHeader() {
        // Only actions 1 and 18 get a search header; for any other action the method returns
        // without setting one.
        var headerHolder: HMBaseViewHolder? = null
        if (action == 1) {
            val headerView = View.inflate(mActivity, R.layout.view_up_online_search, null)
            headerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headerHolder =
                object : HMBaseViewHolder(headerView) {
                    override fun onBind(position: Int) {}
                }
        } else if (action == 18) {
            val headerView = View.inflate(mActivity, R.layout.view_up_online_search, null)
            headerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Action 18 reuses the same layout but rounds the search box corners by 10dp and
            // replaces its hint text.
            val llSearch = headerView.findViewById<View>(R.id.llSearch)
            val tvSearch = headerView.findViewById<TextView?>(R.id.tvSearch)
            ViewUtil.setCornerRadius(llSearch, SizeUtils.dp2px(10f))
            tvSearch?.text = "搜索你喜欢的小游戏"
            headerHolder =
                object : HMBaseViewHolder(headerView) {
                    override fun onBind(position: Int) {}
                }
        } else {
            return
        }
        mAdapter.setHeaderViewHolder(headerHolder);
    }


    // 重新拉取List
    private fun reloadList() {
        if (null != recyclerView && null != swipeRefreshLayout) {
            recyclerView.scrollToPosition(0)
            // Shows the refresh spinner and marks the list as loading before onRefresh, which does
            // nothing if a request is already pending.
            swipeRefreshLayout.isRefreshing = true
            recyclerView.setLoading(true)
            onRefresh()
        }
    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {
        // Both events reload the list from the top; the event contents are ignored.
        subscribe = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java).subscribe(Consumer { event -> reloadList() })
        subscribe1 = RxBus.getDefault().toObservable(LogoutEvent::class.java).subscribe(Consumer { event -> reloadList() })
    }

    override fun onResume() {
        super.onResume()
        if (action == 18) {
            // onRefresh sets mPage to 1 and each reply increments it, so while it is 1 no page has
            // arrived yet and no reload is done.
            if (mPage == 1) return
            if (QQMiniGameManager.get().isStartedGame) {
                reloadList()
                // Cleared after reloading so one started game causes only one reload.
                QQMiniGameManager.get().isStartedGame = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(subscribe)
        RxBus.unsubscribe(subscribe1)
    }

    override fun onLoadMore() {
        if (isLoading) {
            return
        }
        isLoading = true
        if (cardMode) {
            loadMoreGames()
        } else {
            requestPage()
        }
    }

    // 加载所选卡片的更多游戏，失败或没有数据时回到普通分页
    private fun loadMoreGames() {
        HttpApi.getInstance().getUpIndexMoreGames(
            mActivity,
            selectedBean?.id,
            cardPage,
            object : ResponseListener<BeanGameList?>() {
                override fun onOk(bean: BeanGameList?) {
                    isLoading = false;
                    if (bean != null && bean.data != null && !bean.data
                            .list.isNullOrEmpty()
                    ) {
                        // New games are added only when the adapter's last item has spMoreId
                        // "2001" and viewType 31. They go into both its cardList and
                        // mGiftBagMoreAdapter.
                        val last = mAdapter.getItem(
                            mAdapter.items.size - 1
                        ) as UpHomeSelectIndex.DataBean?
                        if (last != null && last.spMoreId == "2001" && last.viewType == 31) {
                            if (last.cardList != null) {
                                last.cardList.addAll(bean.data.list)
                            }
                            mAdapter.mGiftBagMoreAdapter?.addItems(bean.data.list, false)
                        }
                        recyclerView?.onOk(true, null)
                        // Example: after a card is picked, page 2 is requested; on success
                        // cardPage becomes 3.
                        cardPage++
                        return
                    }
                    // With no games, card mode ends. isLoading was cleared above, so this
                    // onLoadMore call is not blocked and issues the normal requestPage.
                    resetPaging()
                    onLoadMore()
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    isLoading = false;
                    // A failure falls back to normal paging the same way.
                    resetPaging()
                    onLoadMore()
                }
            })
    }

    /**
     * Set by the change-more listener, advanced by loadMoreGames and reset by resetPaging.
     */
    private var cardMode = false
    private var cardPage = 2

    private fun resetPaging() {

        cardMode = false
        cardPage = 2
        selectedBean = null
    }

    private fun requestPage() {
        // Each supported action maps to its own endpoint, always with mPage and the shared
        // responseListener.
        when (action) {
            1 -> {
                HttpApi.getInstance().getUpOnlineIndex(this, mPage, responseListener)
            }
            18 -> {
                HttpApi.getInstance().getUpMiniGameIndex(this, mPage, responseListener)
            }
            19 -> {
                HttpApi.getInstance().getUpIndex19(this, mPage, responseListener)
            }
            10 -> {
                HttpApi.getInstance().getUpGiftBagIndex(this, mPage, responseListener)
            }
            1042 -> {
                HttpApi.getInstance().getUpIndex1042(this, mPage, responseListener)
            }
            1043 -> {
                HttpApi.getInstance().getUpIndex1043(this, mPage, responseListener)
            }
            else -> {
                // An unknown action shows a toast and sends no request.
                ToastUtils.show(mActivity, "类型错误")
            }
        }
    }

    companion object {
        /**
         * The action and title extras set here are read back in initIntentData.
         */
        fun start(context: Context, action: Int, title: String?) {
            val starter = Intent(context, UpIndexActivity::class.java)
            starter.putExtra("action", action)
            starter.putExtra("title", title)
            context.startActivity(starter)
        }
    }
}
