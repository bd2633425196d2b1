/*
 * Shows a paged game list for one simulator zone, requested from HttpApi by the zone id passed in
 * through newInstance. initView reads the id, wires the retry action and builds the adapter.
 * onRefresh and onLoadMore both go through loadList, which shares the inherited page counter with
 * them. Each successful response adds or replaces adapter items and advances page. A failure
 * leaves page where it was, so the same page is requested again.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding

class SimulatorZoneListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    private var zoneId: String? = ""
    private lateinit var mAdapter: UpGameListAdapter

    companion object {
        fun newInstance(zoneId: String?) = SimulatorZoneListFragment().apply {
            val bundle = Bundle()
            bundle.putString("id", zoneId)
            arguments = bundle
        }
    }

    override fun getLayoutId() = R.layout.fragment_up_recycler

    override fun initView(view: View?, group: ViewGroup?, bundle: Bundle?) {
        super.initView(view, group, bundle)
        arguments?.let {
            // getString may return null, and that null is passed to the request unchanged.
            zoneId = it.getString("id")
        }

        rootView.setBackgroundResource(R.color.transparent)
        setupRetryListener()
        // The adapter must exist before any loadList callback runs, since mAdapter is lateinit and
        // onOk reads it.
        setupAdapter()
    }

    override fun onLoadMore() {
        loadList()
    }

    override fun onRefresh() {
        page = 1
        loadList()
    }

    private fun loadList() {
        HttpApi.getInstance()
            .getSimulatorZoneGameList(
                activity,
                zoneId,
                page,
                object : ResponseListener<BeanGameList>() {
                    override fun onOk(bean: BeanGameList) {
                        val list = bean.data?.list
                        // The page == 1 flag is true only for the first page, so a refresh is told
                        // apart from an append.
                        mAdapter.addItems(list, page == 1)
                        // More pages are reported only while the last page had items. For example,
                        // page 1 with 20 games gives onOk(true) and page becomes 2, while an empty
                        // page gives onOk(false).
                        recyclerView.onOk(!list.isNullOrEmpty(), null)
                        page++
                    }

                    override fun onNg(errCode: Int, errMsg: String) {
                        recyclerView.onNg(errCode, errMsg)
                    }
                })
    }

    private fun setupRetryListener() {
        emptyLayout.setOnRetryListener {
            // Shows the loading state, then restarts from page 1 through onRefresh.
            emptyLayout.startLoading(true)
            onRefresh()
        }
    }

    private fun setupAdapter() {
        mAdapter = UpGameListAdapter(mActivity)
        mAdapter.setType(12)
        recyclerView.itemAnimator = null
        // A negative top padding of 5dp pulls the first row up by that amount.
        recyclerView.setPadding(0, -DisplayUtils.dp2px(5f), 0, 0)
        recyclerView.adapter = mAdapter
    }
}
