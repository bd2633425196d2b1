/*
 * Loads one ranking list page by page into an UpGameListAdapter. newInstance stores the action
 * code and order in the arguments, and initView reads them before initAdapter, so the adapter
 * setup can depend on the action. loadData picks the request by action code. Refresh resets mPage
 * to 1, load-more keeps it, and the shared responseListener replaces or appends items and advances
 * mPage after each non-null reply.
 */
package com.a3733.cwbgamebox.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding

class UpRankListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {
    /**
     * Stays 0 if arguments are missing, in which case loadData sends no request.
     */
    var actionCode: Int? = 0
    var type: String? = null
    lateinit var mAdapter: UpGameListAdapter

    companion object {
        // 初始化fragment，传入action和order
        fun newInstance(action: Int, type: String): UpRankListFragment {
            val fragment = UpRankListFragment()
            val args = Bundle()
            // The value passed as type is stored under "order" and read back into the type field.
            args.putString("order", type)
            args.putInt("action", action)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun initView(rootView: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(rootView, container, savedInstanceState)
        val args = arguments
        if (args != null) {
            type = args.getString("order")
            actionCode = args.getInt("action")
        }
        this.container.setBackgroundResource(R.color.transparent)
        initAdapter()
    }

    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
        mPage = 1
        loadData()
    }

    fun loadData() {
        // Only action codes 1047 and 5 have a request; any other code makes refresh and load-more
        // do nothing.
        if (actionCode == 1047) {
            com.a3733.gamebox.api.HttpApi.getInstance().getUpBtRankList(mActivity, type, mPage, responseListener)
        } else if (actionCode == 5) {
            com.a3733.gamebox.api.HttpApi.getInstance().getUpOnlineRankList(mActivity, type, mPage, responseListener)
        }
    }

    // 数据返回回调
    private val responseListener: ResponseListener<BeanGameList?> =
            object : ResponseListener<BeanGameList?>() {
                override fun onOk(bean: BeanGameList?) {
                    if (bean == null) {
                        // A null bean is reported as a failure with code 0 and an empty message.
                        recyclerView.onNg(0, "")
                        return
                    }
                    val data: BeanGameList.DataBean? = bean.data
                    // mPage == 1 makes the first page replace the list; later pages append.
                    mAdapter.addItems(data?.getGameList(), mPage == 1)
                    val list: List<*>? = data?.getGameList()
                    recyclerView.onOk(!(list == null || list.isEmpty()), null)
                    // Advanced only after a non-null reply, so after a failure the next load asks
                    // for the same page again.
                    mPage++
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView.onNg(errCode, errMsg)
                }
            }

    fun initAdapter() {
        mAdapter = UpGameListAdapter(mActivity)
        if (actionCode == 5) {
            // The adapter's type is set to 1 only for action 5; other actions keep its default.
            mAdapter.setType(1)
        }
        recyclerView.setAdapter(mAdapter)
    }
}
