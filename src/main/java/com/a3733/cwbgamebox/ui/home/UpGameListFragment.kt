/*
 * Shows a paged list of games whose request depends on actionCode and is filtered by sortId and
 * sizeId, plus outId for some actions. initView records the current filters and builds the
 * adapter. refresh() reloads from page 1 only when a filter has changed since the last refresh.
 * loadData() picks the endpoint, and responseListener adds each page to the adapter and advances
 * mPage. Callers must set actionCode and the ids before initView runs.
 */
package com.a3733.cwbgamebox.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.UpGameMoreData
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding

class UpGameListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {
    private var adapter: UpGameListAdapter? = null
    /**
     * Decides three things: the adapter type in initAdapter, the endpoint in loadData and the
     * response field read in onOk.
     */
    var actionCode = 0
    /**
     * Together with lastSortId, holds the filter values as of the last refresh; refresh() compares
     * them with sizeId and sortId to detect a change.
     */
    private var lastSizeId: String? = null
    private var lastSortId: String? = null
    var vPosition = 0
    var sizeId: String = ""
    var sortId: String = ""
    var outId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun onInitData() {}
    override fun initView(view: View?, parent: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, parent, savedInstanceState)
        lastSortId = sortId
        lastSizeId = sizeId
        initAdapter()
    }

    /**
     * Only the page at vPosition 0 loads on first show; the others wait for an explicit refresh.
     */
    override fun isAutoRefreshFirstTime(): Boolean {
        return vPosition == 0
    }

    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
        lastSortId = sortId
        lastSizeId = sizeId
        // Starting again at page 1 makes onOk pass true as the first-page flag to addItems.
        mPage = 1
        loadData()
    }

    fun initAdapter() {
        container.setBackgroundResource(R.color.white)
        adapter = UpGameListAdapter(mActivity)
        // For example, actionCode 45 gives adapter type 14 and 101 gives type 3. Any other code
        // leaves the adapter's default type.
        when (actionCode) {
            101 -> adapter!!.setType(3)
            44, 45 -> adapter!!.setType(14)
        }
        recyclerView.setAdapter(adapter)
    }

    fun refresh() {
        // If neither filter changed, this does nothing, so repeated calls with the same values
        // cause no reload.
        if (lastSortId != sortId || lastSizeId != sizeId) {
            if (recyclerView != null) {
                recyclerView.clear()
            }
            if (adapter != null) {
                adapter!!.clear()
            }
            onRefresh()
        }
    }

    fun loadData() {
        when (actionCode) {
            44 -> HttpApi.getInstance().getUpGameListForAction44(
                mActivity,
                mPage,
                "20",
                sortId,
                sizeId,
                responseListener
            )

            // Action 49 passes outId before the page number, while action 53 passes it after the
            // page size. The else branch sends no page size at all.
            49 -> HttpApi.getInstance().getUpGameListForAction49(
                mActivity, outId,
                mPage,
                "20",
                sortId,
                sizeId,
                responseListener
            )

            45 -> HttpApi.getInstance().getUpGameListForAction45(
                mActivity,
                mPage,
                "20",
                sortId,
                sizeId,
                responseListener
            )

            43 -> HttpApi.getInstance().getUpGameListForAction43(
                mActivity,
                mPage,
                "20",
                sortId,
                sizeId,
                responseListener
            )

            53 -> HttpApi.getInstance().getUpGameListForAction53(
                mActivity,
                mPage,
                "20",
                outId,
                sortId,
                sizeId,
                responseListener
            )

            else -> HttpApi.getInstance().getUpGameMoreList(
                mActivity,
                mPage,
                outId,
                sortId,
                sizeId,
                responseListener
            )
        }
    }

    private val responseListener: ResponseListener<UpGameMoreData?> =
        object : ResponseListener<UpGameMoreData?>() {
            override fun onOk(data: UpGameMoreData?) {
                // Actions 43 and 49 deliver their games in `list`, all others in `gameList`
                when (actionCode) {
                    43, 49 -> {
                        if (adapter != null) {
                            // The second argument is true only on page 1.
                            adapter!!.addItems(data?.data?.list, mPage == 1)
                        }
                        if (recyclerView != null) {
                            // The first argument is true only when this page returned at least one
                            // game. A null or empty list gives false.
                            recyclerView.onOk(
                                !data?.data?.list.isNullOrEmpty(),
                                null
                            )
                        }
                    }

                    else -> {
                        if (adapter != null) {
                            adapter!!.addItems(
                                data?.data?.gameList,
                                mPage == 1
                            )
                        }
                        if (recyclerView != null) {
                            recyclerView.onOk(
                                !data?.data?.gameList.isNullOrEmpty(),
                                null
                            )
                        }
                    }
                }
                // mPage advances after every successful response, even an empty one, so the next
                // onLoadMore asks for the following page.
                mPage++
            }

            // mPage is not changed on failure, so a retry requests the same page again.
            override fun onNg(errCode: Int, errMsg: String?) {
                if (recyclerView != null) {
                    recyclerView.onNg(errCode, errMsg)
                }
            }
        }
}
