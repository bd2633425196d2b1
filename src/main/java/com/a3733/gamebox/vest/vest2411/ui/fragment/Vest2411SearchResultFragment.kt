package com.a3733.gamebox.vest.vest2411.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.ui.BaseRecyclerFragment
import com.a3733.gamebox.vest.vest2411.adapter.Vest2411SearchResultAdapter
import com.a3733.gamebox.vest.vest2411.bean.JBeanVest2411Search

/** The news and strategies found for a keyword, one group each. */
class Vest2411SearchResultFragment : BaseRecyclerFragment() {

    /**
     * Set this with setKeyword before the first refresh. If it is never set, the search goes out
     * with an empty keyword.
     */
    private var keyword: String = ""
    private var adapter: Vest2411SearchResultAdapter? = null

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun getLayoutId(): Int = R.layout.fragment_vest2411_search_result

    override fun init() {
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        adapter = Vest2411SearchResultAdapter(mActivity)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = adapter
    }

    override fun onRefresh() {
        // The search is not paged. Every refresh asks for the whole result and replaces the list.
        HttpApi.getInstance().getVest2411Search(mActivity, keyword, object : ResponseListener<JBeanVest2411Search>() {
            override fun onOk(bean: JBeanVest2411Search?) {
                adapter?.addItems(bean?.data, true)
                recyclerView?.onOk(false, null)
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }

    override fun onLoadMore() {
        // There is never a further page, so a load-more request reports nothing more at once.
        recyclerView?.onOk(false, null)
    }
}
