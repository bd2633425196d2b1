/*
 * Shows the upload resource categories in a two-column grid, fetched in one request that takes no
 * page parameter. initView builds the adapter and the grid, and both onRefresh and onLoadMore call
 * loadCategories. loadCategories reads mPage only to decide whether incoming items count as the
 * first page. Every success reports that no pages follow, and mPage is never advanced in this
 * class, so the list behaves as a single page.
 */
package com.a3733.cwbgamebox.ui.home.upRes

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.a3733.cwbgamebox.adapter.UpResCateItemAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanUpCate
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.blankj.utilcode.util.SizeUtils

class UpResClassifyFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    lateinit var mAdapter: UpResCateItemAdapter

    companion object {
        fun newInstance() =
            UpResClassifyFragment()
    }

    override fun getLayoutId() = R.layout.fragment_up_recycler

    override fun initView(view: View?, group: ViewGroup?, bundle: Bundle?) {
        super.initView(view, group, bundle)

        rootView.setBackgroundResource(R.color.transparent)
        initRecycleView()
    }

    override fun onLoadMore() {
        loadCategories()
    }

    override fun onRefresh() {
        // Resetting mPage to 1 makes the next response count as the first page.
        mPage = 1
        loadCategories()
    }

    private fun loadCategories() {
        HttpApi.getInstance()
            .getUpResCateList(
                activity,
                object : ResponseListener<JBeanUpCate>() {
                    override fun onOk(bean: JBeanUpCate?) {
                        bean?.let {
                            mAdapter.addItems(it.data.list, mPage == 1)
                            // The first argument is false whatever the list size, unlike the paged
                            // game lists that pass whether items came back, so the categories are
                            // always reported as complete.
                            recyclerView.onOk(false, null)
                        }
                    }

                    override fun onNg(errCode: Int, errMsg: String?) {
                        recyclerView.onNg(errCode, errMsg)
                    }
                })
    }

    private fun initRecycleView() {
        rootView.setBackgroundResource(R.color.transparent)

        mAdapter = UpResCateItemAdapter(mActivity)
        mAdapter.setNoMoreTip("")
        mAdapter.onItemClickListener = { _ -> }
        // Two columns per row. The decoration adds 20dp horizontal and 18dp vertical gaps,
        // converted from dp to pixels for the screen density.
        recyclerView.layoutManager = GridLayoutManager(mActivity, 2)

        val horizontalSpacing = SizeUtils.dp2px(20f)
        val verticalSpacing = SizeUtils.dp2px(18f)
        recyclerView.addItemDecoration(RecycleViewItemDecoration(horizontalSpacing, verticalSpacing, true))
        recyclerView.adapter = mAdapter
    }
}
