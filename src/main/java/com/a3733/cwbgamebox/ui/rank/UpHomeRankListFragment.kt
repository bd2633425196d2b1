package com.a3733.cwbgamebox.ui.rank

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.FragmentUpRecyclerIndexBinding

/**
 * 首页排行榜的一个页签：按页签的排序(order)分页列出游戏
 */
class UpHomeRankListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerIndexBinding>() {

    companion object {
        fun newInstance(order: String?): UpHomeRankListFragment {
            return UpHomeRankListFragment().apply {
                arguments = Bundle().apply {
                    // Read back in readArguments; it may be null.
                    putString("order", order)
                }
            }
        }
    }

    private var order: String? = null
    /**
     * True while a request is out. Refresh and load more are ignored until its reply or error
     * arrives, so one page is never asked for twice.
     */
    private var loading = false
    private lateinit var mAdapter: UpGameListAdapter

    override fun getLayoutId(): Int = R.layout.fragment_up_recycler_index

    override fun readArguments() {
        order = arguments?.getString("order")
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        mAdapter = UpGameListAdapter(mActivity)
        mAdapter.setType(1)
        mAdapter.fragment = this
        recyclerView.setAdapter(mAdapter)
    }

    fun backToTop() {
        recyclerView?.backToTop()
    }

    override fun onRefresh() {
        if (loading) return
        mPage = 1
        requestPage()
    }

    override fun onLoadMore() {
        if (loading) return
        requestPage()
    }

    private fun requestPage() {
        loading = true
        HttpApi.getInstance().getUpBtRankList(mActivity, order, mPage, object : ResponseListener<BeanGameList>() {
            override fun onOk(response: BeanGameList?) {
                loading = false
                val list = response?.data?.list
                // No other request can start before this reply, so mPage is still the page that
                // was asked for; page 1 replaces the list.
                mAdapter.addItems(list, mPage == 1)
                recyclerView?.onOk(!list.isNullOrEmpty(), null)
                // Advanced only on success, so a failed page is asked for again.
                mPage++
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                loading = false
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }
}
