/*
 * Shows one paged game-library list whose ranking comes from the order value in the fragment
 * arguments. refresh and onRefresh reset mPage to 1 before calling loadData, while onLoadMore
 * calls it with the current page. Each successful response adds its items to the adapter and
 * advances mPage. initView creates the adapter through initAdapter before any load.
 */
package com.a3733.gamebox.vest.vest24112.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.a3733.gamebox.vest.vest24112.adapter.Main24112GameLibChildAdapter
import com.a3733.gamebox.vest.vest24112.bean.J24112GameLibData

class Main24112GameLibChildFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    var adapter: Main24112GameLibChildAdapter? = null
    /**
     * Falls back to 3 when the fragment was created without an "order" argument.
     */
    var order = 3

    companion object {
        /**
         * Storing order in the arguments Bundle lets Android restore it when it recreates the
         * fragment, and readArguments copies it back.
         */
        fun newInstance(order: Int): Main24112GameLibChildFragment {
            val fragment = Main24112GameLibChildFragment()
            val bundle = Bundle()
            bundle.putInt("order", order)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun readArguments() {
        arguments?.let {
            order = it.getInt("order", 3)
        }
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        initAdapter()
    }

    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
        mPage = 1
        loadData()
    }

    fun initAdapter() {
        container.setBackgroundResource(R.color.white)
        adapter = Main24112GameLibChildAdapter(mActivity)
        val padding = DisplayUtils.dp2px(7f)
        recyclerView.setPadding(0, padding, 0, padding)
        recyclerView.setClipToPadding(false)
        recyclerView.setAdapter(adapter)
    }

    fun refresh() {
        recyclerView?.clear()
        adapter?.clear()
        onRefresh()
    }

    fun loadData() {
        HttpApi.getInstance().getGameLibList(mActivity, mPage, order, object : ResponseListener<J24112GameLibData>() {
            override fun onOk(bean: J24112GameLibData?) {
                // A first page replaces the list and later pages append; mPage is checked here
                // before it is incremented below.
                adapter?.addItems(bean?.data, mPage == 1)
                // Passes true only when this page returned at least one item.
                this@Main24112GameLibChildFragment.recyclerView?.onOk(
                    !bean?.data.isNullOrEmpty(),
                    null
                )
                // The page only advances on success, so after onNg the next load asks for the same
                // page again.
                mPage++
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }

}
