package com.a3733.cwbgamebox.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.a3733.cwbgamebox.adapter.UpCollectionList2Adapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanHomeCollectIndex
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding

/**
 * 合集列表: type "1" 热门合集 (可按热度或收藏人数排序), "3" 最新合集
 */
open class UpCollectionListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    lateinit var mAdapter: UpCollectionList2Adapter
    var type: String? = null
    var order: String? = null

    companion object {
        fun newInstance(type: String?): UpCollectionListFragment {
            val f = UpCollectionListFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            f.arguments = bundle
            return f
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        mAdapter = UpCollectionList2Adapter(mActivity)
        recyclerView.adapter = mAdapter
    }

    override fun readArguments() {
        type = arguments?.getString("type")
    }

    /** 换一种排序, 从第一页重新加载 */
    fun changeData(order: String?) {
        this.order = order
        // Before the view exists there is no list to refresh; the order is kept, and the first
        // load sends it.
        if (recyclerView != null) {
            onRefresh()
        }
    }

    override fun onRefresh() {
        // Back to page 1, so the response replaces the items instead of adding to them.
        mPage = 1
        getCollections()
    }

    override fun onLoadMore() {
        getCollections()
    }

    open fun getCollections() {
        HttpApi.getInstance().getUpCollectionList(
            mActivity,
            type,
            order,
            mPage,
            object : ResponseListener<BeanHomeCollectIndex>() {
                override fun onOk(bean: BeanHomeCollectIndex) {
                    val list = bean.data?.list
                    // Page 1 replaces the adapter's items and later pages are added after them.
                    mAdapter.addItems(list, mPage == 1)
                    // A missing or empty list tells the list view there is nothing more to load.
                    recyclerView.onOk(!list.isNullOrEmpty(), null)
                    // The page number moves on only after a successful load, so a failed page is
                    // asked for again on the next load-more.
                    mPage++
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }
}
