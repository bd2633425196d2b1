/*
 * Shows a paged list of games whose request and response field depend on an action code passed in
 * the intent. loadList picks one of four HttpApi calls by that code. responseListener then reads
 * the records from either gameList or list, appends them to the adapter and advances mPage. The
 * same code chooses the adapter's type in onCreate, and the toolbar title is taken from the
 * intent.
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
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.ActivityUpRecycleBinding

/**
 * 游戏列表
 */
class UpGameListActivity : BaseVBRecyclerActivity<ActivityUpRecycleBinding>() {

    companion object {
        
        fun start(context: Context, actionCode: Int, id: String?, title: String?) {
            Intent(context, UpGameListActivity::class.java).apply {
                putExtra("action", actionCode)
                putExtra("id", id)
                putExtra("title", title)
                context.startActivity(this)
            }
        }
        
    }

    var id: String? = null
    var title: String? = null
    var actionCode = 0
    lateinit var mAdapter: UpGameListAdapter

    override fun getLayoutId() = R.layout.activity_up_recycle

    override fun initIntentData() {
        intent?.run {
            id = getStringExtra("id")
            title = getStringExtra("title")
            // When no action extra is present, 3 is used.
            actionCode = getIntExtra("action", 3)
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
        setToolbarLineViewVisibility(View.GONE)
        container.setBackgroundResource(R.color.transparent)
        mAdapter = UpGameListAdapter(mActivity)
        // Codes 44 and 45 give adapter type 14, and 101 gives type 3. Any other code leaves the
        // adapter's default type in place.
        when (actionCode) {
            44, 45 -> {
                mAdapter.setType(14)
            }
            101 -> {
                mAdapter.setType(3)
            }
        }
        recyclerView.setAdapter(mAdapter)
    }

    override fun onRefresh() {
        mPage = 1
        loadList()
    }

    override fun onLoadMore() {
        loadList()
    }

    private var responseListener = object : ResponseListener<BeanGameList>() {
        override fun onOk(data: BeanGameList?) {
            if (data == null) {
                recyclerView.onNg(0, "")
                return
            }
            // Codes 3, 44 and 45 read the gameList field, while 4, 101, 1049 and 43 read list. Any
            // other code yields null, which adds no items.
            val records: List<BeanGame>? = when (actionCode) {
                3, 44, 45 -> data.data?.gameList
                4, 101, 1049, 43 -> data.data?.list
                else -> null
            }

            mAdapter.addItems(records, mPage == 1)
            // More pages are expected only while a page comes back non-empty, so an empty or null
            // page ends load-more.
            recyclerView.onOk(!records.isNullOrEmpty(), null)
            // mPage advances after each successful page so the next onLoadMore requests the
            // following one. For example, after the first load mPage is 2. onRefresh resets it to
            // 1.
            mPage++
        }

        override fun onNg(errCode: Int, errMsg: String) {
            recyclerView.onNg(errCode, errMsg)
        }
    }

    /**
     * Every branch sends the current mPage. Codes 3, 101 and 1049 also send id, while 4 pages
     * through a list that does not depend on id. A code with no branch here sends no request.
     */
    fun loadList() {
        when (actionCode) {
            3 -> {
                HttpApi.getInstance().getGameListById(mActivity, id, mPage, responseListener)
            }
            4 -> {
                HttpApi.getInstance().getGameListByPage(mActivity, mPage, responseListener)
            }
            101 -> {
                HttpApi.getInstance().getUpGameListById(mActivity, id, mPage, responseListener)
            }
            1049 -> {
                HttpApi.getInstance().getMoreGameListById(mActivity, id, mPage, responseListener)
            }
        }
    }


}
