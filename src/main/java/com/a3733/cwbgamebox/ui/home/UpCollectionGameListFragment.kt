/*
 * Shows a paged list of games for the id passed in the arguments under "id". readArguments stores
 * the id, initView installs an UpGameListAdapter, and both refresh and load-more call getGameList,
 * which requests page mPage. mPage is the shared cursor: refresh resets it to 1 and each non-null
 * reply advances it.
 */
package com.a3733.cwbgamebox.ui.home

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

class UpCollectionGameListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    lateinit var mAdapter: UpGameListAdapter
    private var gameId: String? = null

    companion object {
        fun newInstance(gameId: String?): UpCollectionGameListFragment {
            val f = UpCollectionGameListFragment()
            val bundle = Bundle()
            bundle.putString("id", gameId)
            f.arguments = bundle
            return f
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun initView(view: View?, group: ViewGroup?, saveInstanceState: Bundle?) {
        super.initView(view, group, saveInstanceState)
        container.setBackgroundResource(R.color.transparent)
        mAdapter = UpGameListAdapter(mActivity)
        recyclerView.adapter = mAdapter
    }

    override fun readArguments() {
        gameId = arguments?.getString("id")
    }

    override fun onRefresh() {
        mPage = 1
        getGameList()
    }

    fun getGameList() {
        HttpApi.getInstance()
            .getCollectionGameList(
                mActivity,
                gameId,
                mPage,
                object : ResponseListener<BeanGameList>() {
                    override fun onOk(bean: BeanGameList?) {
                        if (bean == null) {
                            // A null body is reported as a failure with code 0 and mPage is not
                            // advanced, so a retry asks for the same page.
                            recyclerView.onNg(0, "")
                            return
                        }
                        val list = bean.data?.list
                        // The flag is true only for page 1, so a refresh replaces the items and
                        // later pages are appended.
                        mAdapter.addItems(list, mPage == 1)
                        // More data is signalled only when this page had items; for example, an
                        // empty page 3 marks the end of the list.
                        recyclerView.onOk(!(list.isNullOrEmpty()), null)
                        // Incremented after every non-null reply, even an empty one, so the next
                        // load-more asks for the following page.
                        mPage++
                    }

                    override fun onNg(errCode: Int, errMsg: String?) {
                        recyclerView.onNg(errCode, errMsg)
                    }

                })
    }

    override fun onLoadMore() {
        getGameList()
    }
}
