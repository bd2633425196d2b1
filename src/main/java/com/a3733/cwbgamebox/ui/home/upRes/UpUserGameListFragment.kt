/*
 * Shows a paged list of games for one user, driven by the refresh and load-more callbacks of the
 * inherited recycler fragment. readArguments fills tabType and userId, and initView creates the
 * adapter that the shared responseListener fills. onRefresh resets mPage to 1 before loading,
 * while onLoadMore requests the current mPage. loadData sends a request only when tabType is 1.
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

class UpUserGameListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    var userId: String? = null

    /**
     * Assigned in initView. responseListener writes into it, so initView must run before any load
     * completes.
     */
    lateinit var mAdapter: UpGameListAdapter

    companion object {
        fun newInstance(tabType: Int, userId: String?): UpUserGameListFragment {
            val fragment = UpUserGameListFragment()
            val args = Bundle()
            args.putInt("type", tabType)
            args.putString("id", userId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    var tabType = 0
    fun loadData() {
        // Any other tab type sends no request, so the list receives neither onOk nor onNg.
        if (tabType == 1) {
            HttpApi.getInstance().getUpUserGames(mActivity, userId, mPage, responseListener)
        }
    }

    /**
     * One listener serves both refresh and load-more, and reads mPage when the response arrives.
     */
    private val responseListener: ResponseListener<BeanGameList> =
        object : ResponseListener<BeanGameList>() {
            override fun onOk(beanGameList: BeanGameList?) {
                if (beanGameList == null) {
                    recyclerView?.onNg(0, "")
                    return
                }
                val gameList = beanGameList.data.gameList
                mAdapter.addItems(gameList, mPage == 1)
                // For example, an empty page 2 disables further load-more until the next refresh.
                val isEnable = !(gameList == null || gameList.isEmpty())
                recyclerView?.onOk(isEnable, null)
                // Only success moves to the next page, so a failed load retries the same page.
                mPage++
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView?.onNg(errCode, errMsg)
            }
        }

    override fun readArguments() {
        arguments?.run {
            // Defaults to 0 when missing, which makes loadData do nothing.
            tabType = getInt("type", 0)
            userId = this.getString("id")
        }
    }

    override fun initView(
        contentView: View?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) {
        super.initView(contentView, container, savedInstanceState)
        // Clears the background of the container provided by the base fragment.
        this.container.setBackgroundResource(R.color.transparent)
        mAdapter = UpGameListAdapter(mActivity)
        recyclerView.adapter = mAdapter
    }

    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
        // Resetting to 1 makes the next response replace the list rather than extend it, since
        // addItems gets true only for page 1.
        mPage = 1
        loadData()
    }
}
