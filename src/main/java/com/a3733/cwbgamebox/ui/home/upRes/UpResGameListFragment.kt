/*
 * Shows a paged game list for one upload resource tab, requested from HttpApi by the tab id passed
 * in through newInstance. readArguments stores the id, and setupRecyclerView uses it to choose the
 * adapter's display type, so the id must be read before initView runs for the type to match the
 * tab. onRefresh resets mPage while onLoadMore keeps it. Both go through getGameList, which adds
 * items, reports whether more may follow and advances mPage only on a non-null success.
 */
package com.a3733.cwbgamebox.ui.home.upRes

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding

class UpResGameListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    var tabId: String? = null
    lateinit var mAdapter: UpGameListAdapter

    companion object {
        fun newInstance(s: String?) =
            UpResGameListFragment().apply {
                val bundle = Bundle()
                bundle.putString("id", s)
                arguments = bundle
            }
    }

    override fun getLayoutId() = R.layout.fragment_up_recycler

    override fun readArguments() {
        tabId = arguments?.getString("id")
    }

    override fun initView(view: View?, group: ViewGroup?, bundle: Bundle?) {
        super.initView(view, group, bundle)
        rootView.setBackgroundResource(R.color.transparent)
        setupRecyclerView()
    }

    fun getGameList() {
        HttpApi.getInstance()
            .getUpResGameList(
                mActivity,
                tabId,
                mPage,
                object : ResponseListener<BeanGameList>() {
                    override fun onOk(bean: BeanGameList?) {
                        // A null body is handled like a failed request and leaves mPage as it is,
                        // so the next load asks for the same page again.
                        if (bean == null) {
                            recyclerView.onNg(0, "")
                            return
                        }
                        // Games come from gameList here rather than list. When data is null,
                        // gameList is null and onOk reports no more pages.
                        val gameList = bean.data?.gameList
                        mAdapter.addItems(gameList, mPage == 1)
                        // For example, page 2 with 15 games reports more pages and moves mPage to
                        // 3.
                        recyclerView.onOk(!gameList.isNullOrEmpty(), null)
                        mPage++
                    }

                    override fun onNg(errCode: Int, errMsg: String) {
                        recyclerView.onNg(errCode, errMsg)
                    }
                })
    }

    override fun onLoadMore() {
        getGameList()
    }

    override fun onRefresh() {
        mPage = 1
        getGameList()
    }

    private fun setupRecyclerView() {
        rootView.setBackgroundResource(R.color.transparent)

        mAdapter = UpGameListAdapter(mActivity)
        // Tab "3" maps to type 1 and tab "10" to type 4. Any other id, null included, gives type
        // 0.
        mAdapter.setType(
            when (tabId) {
                "3" -> {
                    1
                }

                "10" -> {
                    4
                }

                else -> {
                    0
                }
            }
        )
        recyclerView.adapter = mAdapter
    }
}
