/*
 * Shows a paged, refreshable list of open-account trade records for one game id. start passes the
 * id under "name". onRefresh and onLoadMore both go through loadRecords, which requests page mPage
 * and feeds the result to the adapter and the recycler view. mPage advances only after a
 * successful response, so a failed page is requested again on the next load.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.a3733.cwbgamebox.adapter.OpenAccountTransRecordAdapter
import com.a3733.cwbgamebox.bean.OpenAccountTransRecord
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.ActivityGameDetailOpenAccountTransRecordBinding

class GameDetailOpenAccountTransRecordActivity :
    BaseVBRecyclerActivity<ActivityGameDetailOpenAccountTransRecordBinding>() {
    /**
     * Read from the "name" extra. If the extra is missing it becomes the literal text "null"
     * through String.valueOf.
     */
    lateinit var gameId: String

    lateinit var mAdapter: OpenAccountTransRecordAdapter

    companion object {
        fun start(context: Context, gameId: String?) {
            val intent = Intent(context, GameDetailOpenAccountTransRecordActivity::class.java)
            intent.putExtra("name", gameId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_detail_open_account_trans_record
    }

    override fun initData() {
        val intent = getIntent()
        gameId = java.lang.String.valueOf(intent?.getStringExtra("name"))
    }

    override fun init() {}

    override fun initToolbar() {
        super.initToolbar()
        if (mToolbar != null)
            mToolbar.setTextTitle("交易记录")
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        afterCreate()
        // The adapter is created and attached after afterCreate returns, and loadRecords writes
        // into it.
        mAdapter = OpenAccountTransRecordAdapter(mActivity!!)
        mRecyclerView.setAdapter(mAdapter)
    }

    override fun onLoadMore() {
        loadRecords()
    }

    override fun onRefresh() {
        // A refresh always restarts from page 1, so the next response replaces the list instead of
        // adding to it.
        mPage = 1
        loadRecords()
    }

    fun loadRecords() {
        HttpApi.getInstance().getOpenAccountTransRecord(mActivity, mPage, gameId,
            object : ResponseListener<OpenAccountTransRecord?>() {
                override fun onOk(record: OpenAccountTransRecord?) {
                    if (record == null) {
                        // A null body is reported to the list as a failure with code 0 and an
                        // empty message.
                        mRecyclerView.onNg(0, "")
                        return
                    }

                    // The second argument is true only for page 1, which separates a fresh load
                    // from an appended one.
                    mAdapter.addItems(record.data, mPage == 1)
                    // Reports whether this page had any records, with the empty-state text shown
                    // when there are none.
                    mRecyclerView.onOk(record.data != null && !record.data!!.isEmpty(), "暂无交易记录")
                    // Moves to the next page, e.g. after page 1 loads, the next onLoadMore asks
                    // for page 2.
                    mPage++
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    mRecyclerView.onNg(errCode, errMsg)
                }
            })
    }
}
