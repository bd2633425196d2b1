/*
 * Shows a paged game list for one combination of sort, size and category filters, loaded through
 * HttpApi.getSecondClassifyGames. The host sets ids, sizeId and sortId and then calls refresh,
 * which reloads only if one of them differs from the last-loaded values kept in lastIds,
 * lastSortId and lastSizeId. onRefresh records the current filters, resets mPage to 1 and calls
 * loadData. onLoadMore calls loadData with the current page, and each successful response moves
 * mPage forward.
 */
package com.a3733.cwbgamebox.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.bean.BeanClassifyCateGames
import com.a3733.cwbgamebox.exts.requireNonNullReceiver
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding

class SecondClassifyFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {
    private var gameListAdapter: UpGameListAdapter? = null
    var vPosition = 0
    var ids: String = ""
    var sizeId: String = ""
    var sortId: String = ""

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)

        // Copying the filters here means a refresh right after creation with unchanged filters
        // does nothing.
        lastIds = ids
        lastSortId = sortId
        lastSizeId = sizeId

        initAdapter()
    }

    fun initAdapter() {
        container.setBackgroundResource(R.color.white)
        gameListAdapter = UpGameListAdapter(mActivity)
        recyclerView.adapter = gameListAdapter
    }

    override fun isAutoRefreshFirstTime(): Boolean {
        // The first-show automatic load runs only when vPosition is 0.
        return vPosition == 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun readArguments() {
    }

    var lastIds: String? = null;
    var lastSortId: String? = null
    private var lastSizeId: String? = null;

    fun refresh() {
        // Any single changed filter is enough to reload, for example sortId going from "1" to "2"
        // while the other two stay the same.
        if (lastIds != ids || lastSortId != sortId || lastSizeId != sizeId) {
            recyclerView?.clear()
            gameListAdapter?.clear()
            onRefresh()
        }
    }

    override fun onRefresh() {
        lastIds = ids
        lastSortId = sortId
        lastSizeId = sizeId

        mPage = 1
        loadData()
    }


    override fun onLoadMore() {
        loadData()
    }

    /**
     * 按当前的排序、大小和分类条件加载游戏列表
     */
    fun loadData() {
        HttpApi.getInstance()
            .getSecondClassifyGames(activity, sortId, sizeId, ids, mPage, object :
                ResponseListener<BeanClassifyCateGames?>() {
                override fun onOk(bean: BeanClassifyCateGames?) {
                    bean?.requireNonNullReceiver()
                    // The second argument is true only for page 1, so the adapter can tell the
                    // first page apart from later pages.
                    gameListAdapter?.addItems(bean?.data?.list, mPage == 1)
                    // A missing or empty list is reported as having no more data.
                    recyclerView?.onOk(!bean?.data?.list.isNullOrEmpty(), null)
                    // The page advances only on success, so after a failure the next load asks for
                    // the same page again.
                    mPage++
                }

                override fun onNg(code: Int, errMsg: String?) {
                    recyclerView?.onNg(code, errMsg)
                }
            })
    }

}
