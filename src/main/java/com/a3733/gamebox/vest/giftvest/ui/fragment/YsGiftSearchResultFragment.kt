package com.a3733.gamebox.vest.giftvest.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanGameList
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding

/**
 * 福利马甲版的搜索结果: 名称匹配关键字的游戏, 分页加载, 点击进入游戏详情(福利版详情页)
 */
class YsGiftSearchResultFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    /**
     * Must be set before the first refresh; it is sent exactly as it stands.
     */
    var keyword: String = ""
    private var adapter: UpGameListAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_up_recycler

    /**
     * Nothing is read from arguments; the keyword comes through the property.
     */
    override fun readArguments() {
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        this.container.setBackgroundResource(R.color.white)
        adapter = UpGameListAdapter(mActivity)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = adapter
    }

    override fun onRefresh() {
        // A refresh restarts at page 1, and mPage == 1 then makes addItems replace the list
        // instead of appending.
        mPage = 1
        loadSearchResults()
    }

    override fun onLoadMore() {
        loadSearchResults()
    }

    private fun loadSearchResults() {
        HttpApi.getInstance().searchGames(mActivity, keyword, null, mPage, object : ResponseListener<JBeanGameList>() {
            override fun onOk(bean: JBeanGameList?) {
                val list = bean?.data?.list
                adapter?.addItems(list, mPage == 1)
                // A missing or empty page passes false, along with the no-result text.
                recyclerView?.onOk(!list.isNullOrEmpty(), getString(R.string.search_no_result))
                // Advances only on success, so after a failure the next load asks for the same
                // page again.
                mPage++
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }
}
