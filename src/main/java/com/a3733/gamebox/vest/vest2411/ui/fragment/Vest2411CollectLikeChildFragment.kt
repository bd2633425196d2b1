package com.a3733.gamebox.vest.vest2411.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.a3733.gamebox.vest.vest2411.adapter.Strategy2411Adapter
import com.a3733.gamebox.vest.vest2411.bean.J2411NewsStrategyData

/** The news and strategies the signed-in user collected (type 0) or liked (type 1), a page at a time. */
class Vest2411CollectLikeChildFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    var adapter: Strategy2411Adapter? = null
    var type = 0

    companion object {
        /**
         * The type travels in the arguments, which Android restores when it recreates the
         * fragment; readArguments reads it back from there.
         */
        fun newInstance(type: Int): Vest2411CollectLikeChildFragment {
            val fragment = Vest2411CollectLikeChildFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_up_recycler

    override fun readArguments() {
        // When the argument is missing, type falls back to 0, the collected list.
        type = arguments?.getInt("type", 0) ?: 0
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        adapter = Strategy2411Adapter(mActivity)
        recyclerView.setAdapter(adapter)
    }

    override fun onRefresh() {
        mPage = 1
        loadData()
    }

    override fun onLoadMore() {
        loadData()
    }

    private fun loadData() {
        // The page is taken when the request goes out. A late reply then replaces the list only if
        // it answered page 1, and the next page follows the page it answered.
        val page = mPage
        HttpApi.getInstance().getVest2411CollectLike(mActivity, type, page, object : ResponseListener<J2411NewsStrategyData>() {
            override fun onOk(bean: J2411NewsStrategyData?) {
                adapter?.addItems(bean?.data, page == 1)
                // The first argument is false when the page came back empty or missing. The
                // message names the collected or the liked list, by type.
                recyclerView?.onOk(!bean?.data.isNullOrEmpty(),
                    getString(if (type == 0) R.string.vest2411_collect_empty else R.string.vest2411_like_empty))
                mPage = page + 1
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }
}
