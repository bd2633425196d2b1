/*
 * Shows the paged game list of one upload resource detail, with a fixed header placed above the
 * games once the first page has content. readArguments stores the id, initView builds the adapter,
 * and onRefresh or onLoadMore call getGameList, which requests page mPage for that id. On success
 * it adds the items, attaches the header on a non-empty first page, reports whether more may
 * follow and advances mPage. A null bean or a failure reports an error and leaves mPage unchanged.
 */
package com.a3733.cwbgamebox.ui.home.upRes

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding

class UpResDetailsGameFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    var id: String? = null

    /**
     * Inflated at most once. Its being non-null is what stops addHeaderView from attaching a
     * second header on later refreshes.
     */
    var headerView: View? = null
    lateinit var mAdapter: UpGameListAdapter

    companion object {
        fun newInstance(id: String) =
            UpResDetailsGameFragment().apply {
                val bundle = Bundle()
                bundle.putString("id", id)
                arguments = bundle
            }
    }

    override fun getLayoutId() = R.layout.fragment_up_recycler

    override fun readArguments() {
        id = arguments?.getString("id")
    }

    override fun initView(view: View?, group: ViewGroup?, bundle: Bundle?) {
        super.initView(view, group, bundle)

        setupRecyclerView()
    }

    fun getGameList() {
        HttpApi.getInstance()
            .getUpResDetailsGameList(
                mActivity,
                id,
                mPage,
                object : ResponseListener<BeanGameList>() {
                    override fun onOk(bean: BeanGameList?) {
                        // A null body is handled like a failed request, with code 0.
                        if (bean == null) {
                            recyclerView.onNg(0, "")
                            return
                        }
                        val gameList = bean.data?.list
                        mAdapter.addItems(gameList, mPage == 1)
                        // Items are added first, then the header. An empty first page gets no
                        // header.
                        if (mPage == 1 && !gameList.isNullOrEmpty()) {
                            addHeaderView()
                        }
                        // For example, a first page of 10 games adds them, attaches the header,
                        // reports more pages and sets mPage to 2. An empty page 2 then reports
                        // none and still sets mPage to 3.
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

    private fun addHeaderView() {
        if (headerView == null) {
            // Inflating with a null parent leaves the view without layout params, so full width
            // and wrapped height are set by hand.
            headerView = View.inflate(mActivity, R.layout.view_up_res_details_res_header, null)
            headerView?.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            mAdapter.setHeaderViewHolder(object : HMBaseViewHolder(headerView) {
                // The header has nothing to bind per position, so onBind is empty.
                override fun onBind(position: Int) {
                }
            })
        }
    }

    private fun setupRecyclerView() {
        rootView.setBackgroundResource(R.color.transparent)

        mAdapter = UpGameListAdapter(mActivity)
        mAdapter.setType(4)
        recyclerView.adapter = mAdapter
    }
}
