/*
 * A paged game list for one secondary category filter. Callers set ids, sortId and sizeId, then
 * call refresh, which reloads only when a filter differs from the values saved at the last load.
 * loadData requests page mPage and moves mPage forward after each success. Only the fragment at
 * vPosition 0 loads by itself when first shown.
 */
package com.a3733.cwbgamebox.ui.home.classify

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

class SecondClassifyNewFragment :
    BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    /**
     * The filter values of the last load; refresh compares against them to skip reloads when
     * nothing has changed.
     */
    private var lastIds: String? = null
    private var lastSortId: String? = null
    private var lastSizeId: String? = null

    var ids = ""
    var sizeId = ""
    var sortId = ""
    var isAllCate = true
    private var adapter: UpGameListAdapter? = null
    var vPosition = 0

    override fun getLayoutId() = R.layout.fragment_up_recycler

    override fun initView(view: View?, rootView: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, rootView, savedInstanceState)

        // Saving the filters here means a refresh before any filter change does nothing.
        lastIds = ids
        lastSortId = sortId
        lastSizeId = sizeId

        setupAdapter()
    }

    override fun onInitData() {}

    override fun isAutoRefreshFirstTime() = vPosition == 0

    override fun onLoadMore() = loadData()

    override fun onRefresh() {
        lastIds = ids
        lastSortId = sortId
        lastSizeId = sizeId
        // Going back to page 1 makes onOk replace the adapter contents instead of adding to them.
        mPage = 1
        loadData()
    }

    fun setupAdapter() {
        rootView.setBackgroundResource(R.color.white)
        adapter = UpGameListAdapter(mActivity)
        adapter?.setBtnStatus(if (isAllCate) 1 else 0)
        mRecyclerView.setAdapter(adapter)
    }

    fun refresh() {
        if (lastIds != ids || lastSortId != sortId || lastSizeId != sizeId) {
            // Both the list view and the adapter are cleared before the reload, so old results
            // never mix with new ones.
            mRecyclerView?.clear()
            adapter?.clear()
            onRefresh()
        }
    }

    fun loadData() {
        HttpApi.getInstance().getSecondClassifyNewGames(
            activity, sortId, sizeId, ids, mPage, object : ResponseListener<BeanClassifyCateGames>() {
                override fun onOk(beanClassifyCateGames: BeanClassifyCateGames?) {
                    beanClassifyCateGames?.requireNonNullReceiver()
                    val games = beanClassifyCateGames?.data?.list
                    // Page 1 replaces the items and later pages add to them. For example, after
                    // page 1 loads, mPage is 2, so the next load-more adds page 2.
                    adapter?.addItems(games, mPage == 1)
                    // false is passed when the returned page is empty or missing.
                    mRecyclerView?.onOk(!games.isNullOrEmpty(), null)
                    mPage++
                }

                // mPage does not move on failure, so the next attempt asks for the same page
                // again.
                override fun onNg(errCode: Int, errMsg: String?) {
                    mRecyclerView?.onNg(errCode, errMsg)
                }
            }
        )
    }
}
