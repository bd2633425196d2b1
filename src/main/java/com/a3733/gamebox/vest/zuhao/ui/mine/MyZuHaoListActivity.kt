package com.a3733.gamebox.vest.zuhao.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.ActivityUpRecycleBinding
import com.a3733.gamebox.vest.zuhao.adapter.MyZhHaoAdapter
import com.a3733.gamebox.vest.zuhao.bean.MyZhListData

/** 我的租号: the user's rentals, the latest first, with the rented account's sign-in to copy. */
class MyZuHaoListActivity : BaseVBRecyclerActivity<ActivityUpRecycleBinding>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MyZuHaoListActivity::class.java))
        }
    }

    private lateinit var adapter: MyZhHaoAdapter

    override fun getLayoutId() = R.layout.activity_up_recycle

    override fun initToolbar() {
        super.initToolbar()
        mToolbar?.setTextTitle(getString(R.string.zh_my_zuhao))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before any load, because loadList reads this lateinit adapter.
        adapter = MyZhHaoAdapter(mActivity)
        val padding = DisplayUtils.dp2px(10f)
        recyclerView.setPadding(0, padding, 0, padding)
        recyclerView.clipToPadding = false
        // This page subscribes to no events, so its content changes only through onRefresh and
        // onLoadMore.
        recyclerView.setAdapter(adapter)
    }

    override fun onRefresh() {
        // Pages start at 1, and mPage == 1 marks the first page to the adapter.
        mPage = 1
        loadList()
    }

    override fun onLoadMore() {
        loadList()
    }

    private fun loadList() {
        HttpApi.getInstance().getMyZhList(mActivity, mPage, object : ResponseListener<MyZhListData>() {
            override fun onOk(data: MyZhListData?) {
                adapter.addItems(data?.data, mPage == 1)
                recyclerView.onOk(!data?.data.isNullOrEmpty(), null)
                // Advanced only on success, so a page that failed is requested again by the next
                // load more.
                mPage++
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }
}
