/*
 * Shows a paged list of new games in one of three modes, chosen by the `type` argument (1, 2 or
 * 3). onRefresh and onLoadMore derive timestamps from the adapter items and from moreGameMap, then
 * call getGameList; its callback appends, prepends or refreshes items. In mode 3, refresh walks
 * pages through lastPage and shows a header until the first refresh result arrives. The other
 * modes reset mPage to 1 on refresh. The response's tamperGame entries are grouped by newstime in
 * moreGameMap, deduplicated by id, and passed to the adapter after every successful response.
 */
package com.a3733.cwbgamebox.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.utils.moveKeyToFront
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentUpHomeTabNewGameBinding
import com.a3733.gamebox.util.CollectionUtils

class NewGameFilterChildFragment : BaseVBRecyclerFragment<FragmentUpHomeTabNewGameBinding>() {

    private var headerView: View? = null
    /**
     * newsTimeStamp of the first item at the last refresh; it stays 0 while the list has never had
     * items, which sends a type-3 refresh to addNowTimeData.
     */
    private var firstTimeStamp: Long = 0
    private var type = 1
    /**
     * Page used by type-3 refreshes after the first one; it grows only when addLastTimeData
     * prepends something.
     */
    private var lastPage = 2
    /**
     * Set to false by the first getGameList call of any kind, so only a type-3 refresh issued
     * first uses page 1.
     */
    private var firstRequest = true

    private lateinit var mAdapter: UpGameListAdapter
    /**
     * Insertion-ordered groups of tamperGame keyed by newstime; moveKeyToFront may replace this
     * instance, so the adapter is handed the current reference after each response.
     */
    private var moreGameMap: MutableMap<String, MutableList<BeanGame>> = LinkedHashMap()
    /**
     * One-shot guard so a short first page triggers a single extra load; refresh re-arms it for
     * types other than 3.
     */
    private var autoLoad =  true

    /**
     * @param enable 回到顶部按钮是否可见
     */
    private fun notifyBackToTopVisible(enable: Boolean) {
        // Hidden tabs skip the post; onShownChanged re-posts the current state when the tab is
        // shown again.
        if (isShown) {
            RxBus.getDefault().post(RxBusBaseMessage(10008, enable))
        }
    }

    /**
     * Prepends newer items on a type-3 refresh; empty data disables pull-to-refresh instead.
     */
    fun addLastTimeData(data: List<BeanGame>) {
        if (data.isEmpty()) {
            setRefreshEnable(false) //没有更新的内容时禁用下拉刷新
            ToastUtils.show(mActivity, getString(R.string.no_more_last_new_game))
        } else {
            mAdapter.getItems().addAll(0, data)
            mAdapter.notifyItemRangeInserted(0, data.size)
            // Rebinds the former first item, now shifted down by data.size; e.g. 3 inserted games
            // move it from position 0 to 3.
            mAdapter.notifyItemChanged(data.size)
            // The next refresh then asks for the following page; an empty result leaves lastPage
            // unchanged.
            if (type == 3) lastPage++
        }
        recyclerView.onOk(false, "")
        removeHeaderView()
    }

    fun addNextTimeData(data: List<BeanGame>) {
        mAdapter.addItems(data, false)
        recyclerView.onOk(data.isNotEmpty(), null)
        // Type 3 advances mPage here because getGameList only increments it for the other types.
        if (type == 3) mPage++
    }

    fun addNowTimeData(data: List<BeanGame>) {
        mAdapter.addItems(data, true)
        recyclerView.onOk(data.isNotEmpty(), null)
        if (type == 3) mPage++
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_home_tab_new_game
    }

    override fun onInitData() {
        super.onInitData()
        val args = arguments
        // Without arguments the type stays 1.
        args?.getInt("type", 1)?.let { type = it }
    }

    fun backToTop() {
        recyclerView.scrollToPosition(0) //回到顶端
    }

    override fun initView(rootView: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(rootView, container, savedInstanceState)
        this.rootView.setBackgroundResource(R.color.color_F7F8FA)
        initAdapter()
    }

    fun getGameList(isRefresh: Boolean, isNewer: Boolean, firstTimeStamp: Long, lastTimeStamp: Long) {
        // Kept locally so the auto-load check at the end sees the page actually requested.
        var page = mPage
        if (type == 3 && isRefresh) {
            // E.g. after two non-empty prepends lastPage is 4, so the next refresh requests page
            // 4.
            page = if (firstRequest) 1 else lastPage
        }
        firstRequest = false

        HttpApi.getInstance().getNewGameFilterList(
            mActivity,
            page,
            type,
            firstTimeStamp,
            lastTimeStamp,
            object : ResponseListener<BeanGameList?>() {
                override fun onOk(response: BeanGameList?) {
                    // A missing body or data is reported as failure with code 0.
                    if (response == null || response.data == null) {
                        recyclerView.onNg(0, "")
                        return
                    }
                    if (type == 3) {
                        val list: ArrayList<BeanGame> = ArrayList()
                        if (response.data != null && response.data.list != null) {
                            val data: MutableList<BeanGame> =
                                response.data.list
                            for (i in data.indices) {
                                val gameInfo = data[i]
                                val tempGame = gameInfo.game
                                // Copies the wrapper's timestamp and state onto the nested game
                                // before collecting it.
                                tempGame?.setNewstime(gameInfo.newsTimeStamp)
                                tempGame?.gameServer = gameInfo.state
                                list.add(gameInfo.game)
                            }
                        }
                        // Only later pages can mark the end; page 1 always reopens loading. The
                        // check reads mPage, not the local page.
                        if (mPage > 1) {
                            mAdapter.setLoadEnd(CollectionUtils.isEmpty(response.data.list))
                        } else {
                            mAdapter.setLoadEnd(false)
                        }
                        if (isNewer) {
                            // The firstTimeStamp parameter shadows the field. A value of 0 means
                            // there was no prior first item, so the list is filled rather than
                            // prepended.
                            if (firstTimeStamp == 0L) {
                                addNowTimeData(list)
                            } else {
                                // Reversed so the response order is flipped before being inserted
                                // at the top.
                                list.reverse()
                                addLastTimeData(list)
                            }
                        } else {
                            addNextTimeData(list)
                        }
                    } else {
                        if (type == 1) {
                            response.data.list?.forEach {
                                it?.from = 1 // 标注来源为新游列表
                            }
                        }
                        if (isRefresh) {
                            // Only types 1 and 2 drop old groups on refresh; type 3 keeps
                            // accumulating them.
                            moreGameMap.clear()
                        }
                        if (mPage > 1) {
                            mAdapter.setLoadEnd(CollectionUtils.isEmpty(response.data.list))
                        } else {
                            mAdapter.setLoadEnd(false)
                        }
                        mAdapter.addItems(response.data.list, isRefresh)
                        recyclerView.onOk(!CollectionUtils.isEmpty(response.data.list), null)

                        // Increments after refreshes too, so a refresh leaves mPage at 2.
                        ++mPage
                    }
                    // 当前页面相同时间段游戏ID去重
                    if (!CollectionUtils.isEmpty(response.data.tamperGame)) {
                        // Appends to an existing non-empty group and deduplicates it, or otherwise
                        // starts a new group for that newstime.
                        response.data.tamperGame?.forEach { newGame ->
                            if (!CollectionUtils.isEmpty(
                                    moreGameMap[newGame.newstime]
                                )
                            ) {
                                moreGameMap[newGame.newstime]?.add(newGame)
                                moreGameMap[newGame.newstime]?.let {
                                    //添加后将同id的数据去重
                                    val seen: MutableSet<Any?> = hashSetOf()
                                    // 使用 filter 按 id 过滤重复的对象
                                    val uniqueList = it.filter { seen.add(it.id) }.toMutableList()
                                    moreGameMap[newGame.newstime]?.clear()
                                    moreGameMap[newGame.newstime]?.addAll(
                                        uniqueList
                                    )
                                }
                            } else {
                                moreGameMap[newGame.newstime] = mutableListOf(newGame)
                            }
                            //刷新时将当前游戏的时间键移到最前
                            if (isRefresh && 3 == type) {
                                // Keys are moved in response order, so the last tamperGame's key
                                // ends up first.
                                moreGameMap =
                                    moreGameMap.moveKeyToFront(newGame.newstime)
                            }
                        }
                    }
                    mAdapter.setMoreGameMap(moreGameMap)
                    mAdapter.notifyDataSetChanged()

                    // A first page of 1 to 5 games triggers one more load to fill the screen.
                    if (autoLoad && page == 1 && !CollectionUtils.isEmpty(response.data.list) && response.data.list.size < 6) {
                        autoLoad = false
                        onLoadMore()
                    }
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        moreGameMap.clear()
    }

    override fun onLoadMore() {
        // Builds the load-more cursor from the last item's timestamp and the last grouped
        // tamperGame in map order. Type 1 keeps the smaller value and types 2 and 3 the larger;
        // e.g. 1000 and 900 give 900 for type 1 and 1000 for type 3. An empty list gives 0.
        val lastTimeStamp: Long = if (mAdapter.getItems()?.isNotEmpty() == true) {
            val last = mAdapter.getItems()
                .get(mAdapter.getItems().size - 1) as BeanGame

            var maxTimeStamp = last.newsTimeStamp
            if (moreGameMap.isNotEmpty()) {
                val tamperGame = moreGameMap.values.flatten().last().newsTimeStamp
                if (type == 1) {
                    maxTimeStamp = Math.min(tamperGame, maxTimeStamp)
                } else if (type == 2 || type == 3) {
                    maxTimeStamp = Math.max(tamperGame, maxTimeStamp)
                }
            }
            maxTimeStamp
        } else {
            0L
        }
        // isNewer false with firstTimeStamp 0 routes the result to the append path.
        getGameList(false, false, 0L, lastTimeStamp)
    }

    override fun onRefresh() {
        if (mAdapter.getItems()?.isNotEmpty() == true) {
            // INVISIBLE keeps the header's space. With an empty list the previous firstTimeStamp
            // is reused.
            headerView?.visibility = View.INVISIBLE
            firstTimeStamp =
                (mAdapter.getItems().get(0) as BeanGame).newsTimeStamp
        }
        // Type 3 keeps mPage across refreshes, since refresh uses lastPage instead.
        if (type != 3) {
            mPage = 1
            autoLoad = true
        }
        getGameList(true, true, firstTimeStamp, 0)
    }

    override fun onShownChanged(shown: Boolean, firstShown: Boolean) {
        super.onShownChanged(shown, firstShown)
        if (shown) {
            if (!firstShown) {
                // Re-posts on re-show because posts made while hidden were skipped.
                RxBus.getDefault().post(RxBusBaseMessage(10008, recyclerView.isBackToTopVisible))
            }
        }
    }

    private fun addHeaderView() {
        if (headerView == null) {
            // Inflated at most once and installed as the adapter's header holder.
            headerView = View.inflate(mActivity, R.layout.view_new_game_refresh_header, null)
            headerView?.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            mAdapter.setHeaderViewHolder(object : HMBaseViewHolder(headerView) {})
        }
    }

    private fun initAdapter() {
        recyclerView.setOnScrollToTopVisibleListener { enable -> notifyBackToTopVisible(enable) }
        mAdapter = UpGameListAdapter(mActivity)
        mAdapter.type = 16
        recyclerView.setPadding(0, DisplayUtils.dp2px(10F), 0, 0)
        recyclerView.clipToPadding = false
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        recyclerView.adapter = mAdapter

        if (type == 3) {
            // Ensures the first type-3 page number is at least 1.
            if (mPage == 0) {
                mPage = 1
            }
            addHeaderView()
        }
    }

    private fun removeHeaderView() {
        if (headerView != null) {
            mAdapter.setHeaderViewHolder(null)
            // Tells the RecyclerView the header row at position 0 is gone; nulling headerView
            // makes this run once.
            mAdapter.notifyItemRangeRemoved(0, 1)
            headerView = null
        }
    }

    companion object {

        /**
         * The type is passed through the arguments and read back in onInitData.
         */
        fun newInstance(type: Int): NewGameFilterChildFragment {
            val fragment = NewGameFilterChildFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
