/*
 * Shows paged search results for the keyword field in a recycler list. A caller sets keyword and
 * calls refresh, which clears both the list and the adapter and restarts at page 1; load-more then
 * requests the current mPage. Each successful response adds its list, replacing the old items when
 * it was page 1. It also reports whether more pages may follow and advances mPage.
 */
package com.a3733.gamebox.vest.zuhao.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.a3733.gamebox.vest.zuhao.adapter.ZhSearchResultAdapter
import com.a3733.gamebox.vest.zuhao.bean.ZhSearchData

class ZhSearchResultFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    /**
     * Search text sent with every page request; set it before calling refresh, because changing it
     * alone starts no request.
     */
    var keyword: String = ""
    private var adapter: ZhSearchResultAdapter? = null

    override fun getLayoutId(): Int
        = R.layout.fragment_up_recycler

    override fun readArguments() {

    }

    override fun initView(view: View?, group: ViewGroup?, bundle: Bundle?) {
        super.initView(view, group, bundle)
        initRecycler()
    }

    override fun onRefresh() {
        // Resetting to page 1 makes the next response replace the list instead of appending to it.
        mPage = 1
        loadSearchResults()
    }

    override fun onLoadMore() {
        loadSearchResults()
    }

    private fun initRecycler() {
        container.setBackgroundResource(R.color.white)

        adapter = ZhSearchResultAdapter(mActivity)

        // Adds 12 dp of top and bottom padding; clipToPadding off lets items scroll through the
        // padding area.
        val div = DisplayUtils.dp2px(12f)
        recyclerView.setPadding(0, div, 0, div)
        recyclerView.clipToPadding = false
        recyclerView.setAdapter(adapter)
    }

    fun refresh() {
        recyclerView?.clear()
        adapter?.clear()
        onRefresh()
    }

    private fun loadSearchResults() {
        HttpApi.getInstance()
            .getZhSearch(mActivity, mPage, keyword, object : ResponseListener<ZhSearchData?>() {
                override fun onOk(response: ZhSearchData?) {
                    adapter?.addItems(response?.data?.list, mPage == 1)
                    // A null or empty list tells the recycler there is nothing more to load.
                    recyclerView?.onOk(!(response?.data?.list.isNullOrEmpty()), null)
                    // mPage advances only on success, so after a failure load-more requests the
                    // same page again.
                    mPage++
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    recyclerView?.onNg(errCode, errMsg)
                }
            })
    }
}
