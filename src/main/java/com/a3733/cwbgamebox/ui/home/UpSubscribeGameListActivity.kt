/*
 * Shows a paged list of subscribed games. onRefresh and onLoadMore both call loadGames, which asks
 * HttpApi for page mPage and passes the result to mAdapter and the recycler view. mPage,
 * recyclerView and swipeRefreshLayout come from BaseVBRecyclerActivity, and the page counter in
 * that shared field is the only paging state.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.ActivityUpRecycleBinding

class UpSubscribeGameListActivity : BaseVBRecyclerActivity<ActivityUpRecycleBinding>() {
    /**
     * This is lateinit and set in onCreate, so loadGames must not be called before onCreate has
     * run.
     */
    lateinit var mAdapter: UpGameListAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_up_recycle
    }

    override fun initIntentData() {
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(getString(R.string.subscribe_game))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRecyclerView()
        setToolbarLineViewVisibility(View.GONE)
        swipeRefreshLayout.setBackgroundResource(R.color.transparent)

        mAdapter = UpGameListAdapter(mActivity)
        recyclerView.adapter = mAdapter
    }

    override fun onLoadMore() {
        loadGames()
    }

    override fun onRefresh() {
        mPage = 1
        loadGames()
    }

    fun loadGames() {
        HttpApi.getInstance().getSubscribeGameList(mActivity, mPage,
            object : ResponseListener<BeanGameList>() {
            override fun onOk(bean: BeanGameList?) {
                if (bean == null) {
                    // A null body is reported as a failure with code 0 and an empty message, and
                    // mPage stays unchanged.
                    recyclerView.onNg(0, "")
                    return
                }
                // The second argument is true only for page 1, for example right after onRefresh
                // has reset mPage.
                mAdapter.addItems(bean.data?.list, mPage == 1)
                val items = bean.data?.list
                // Passes true only when this page held at least one item; a null or empty list
                // passes false.
                recyclerView.onOk(items != null && items.isNotEmpty(), null)
                // mPage advances only on success, so after a failure the next load asks for the
                // same page again.
                mPage++
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UpSubscribeGameListActivity::class.java))
        }
    }
}
