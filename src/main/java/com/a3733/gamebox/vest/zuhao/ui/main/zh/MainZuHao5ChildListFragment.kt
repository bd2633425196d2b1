/*
 * Shows one page-by-page list of games for a single type id, created through newInstance with that
 * type stored in its arguments. Each refresh resets the page number to 1 and each load-more keeps
 * it, and both call requestData, which sends the current page and type to getZhHomeData. On
 * success the adapter either replaces or extends its items, the list is told whether more may
 * follow, and page advances for the next call.
 */
package com.a3733.gamebox.vest.zuhao.ui.main.zh

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.a3733.gamebox.vest.zuhao.adapter.MainZh5ChildListAdapter
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData

class MainZuHao5ChildListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    /**
     * Type id sent to the request as a string; stays 0 when no arguments were set.
     */
    var fragmentType = 0
    lateinit var mAdapter: MainZh5ChildListAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun readArguments() {
        arguments?.let {
            fragmentType = it.getInt("type")
        }
    }

    companion object {
        /**
         * Keeping the type in the arguments Bundle lets readArguments recover it whenever the
         * fragment is created again.
         */
        fun newInstance(type: Int): MainZuHao5ChildListFragment {
            return MainZuHao5ChildListFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
        }
    }

    override fun initView(view: View?, group: ViewGroup?, bundle: Bundle?) {
        super.initView(view, group, bundle)
        rootView.setBackgroundResource(R.color.transparent) // 根容器设定背景
        setupRecyclerView()
    }

    override fun getBgRes(): Int {
        return R.color.transparent
    }

    override fun onLoadMore() {
        requestData()
    }

    override fun onRefresh() {
        // Resetting to 1 makes the next response replace the list instead of appending to it.
        page = 1
        requestData()
    }

    fun setupRecyclerView() {
        mAdapter = MainZh5ChildListAdapter(mActivity)
        recyclerView.setPadding(0, DisplayUtils.dp2px(10f), 0, 0)
        recyclerView.setAdapter(mAdapter)
    }

    fun requestData() {
        readArguments() // 重新读取 type 参数
        HttpApi.getInstance().getZhHomeData(
            mActivity, page, fragmentType.toString(), object : ResponseListener<ZhHomeData>() {
                override fun onOk(data: ZhHomeData?) {
                    // page == 1 chooses replace over append: after a refresh page 1 replaces the
                    // items and page becomes 2, then load-more appends page 2 and page becomes 3.
                    mAdapter.addItems(data?.data?.gameList, page == 1)
                    // A null or empty gameList passes false, which tells the list there is nothing
                    // more to load.
                    recyclerView.onOk(!data?.data?.gameList.isNullOrEmpty(), null)
                    // The page advances only on success, so a failed page is asked for again with
                    // the same number.
                    page++
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView.onNg(errCode, errMsg)
                }
            }
        )
    }
}
