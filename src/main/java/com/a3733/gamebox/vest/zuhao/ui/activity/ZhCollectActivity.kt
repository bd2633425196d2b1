package com.a3733.gamebox.vest.zuhao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.ActivityUpRecycleBinding
import com.a3733.gamebox.vest.zuhao.adapter.MainRentCardAdapter
import com.a3733.gamebox.vest.zuhao.bean.ZhListData
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhCollectEvent
import io.reactivex.disposables.Disposable

/** 我的收藏: the rentable accounts the user collected, the latest first; reloads when a collection changes. */
class ZhCollectActivity : BaseVBRecyclerActivity<ActivityUpRecycleBinding>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ZhCollectActivity::class.java))
        }
    }

    private lateinit var adapter: MainRentCardAdapter

    private var collectSubscription: Disposable? = null

    override fun getLayoutId() = R.layout.activity_up_recycle

    override fun initToolbar() {
        super.initToolbar()
        mToolbar?.setTextTitle(getString(R.string.zh_my_collect))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before the RxBus subscription and any load, since both read this lateinit
        // adapter.
        adapter = MainRentCardAdapter(mActivity)
        val padding = DisplayUtils.dp2px(10f)
        recyclerView.setPadding(0, padding, 0, padding)
        recyclerView.clipToPadding = false
        recyclerView.setAdapter(adapter)
        // Any collect or uncollect restarts from page 1, because both the content and the order of
        // the list may change.
        collectSubscription = RxBus.getDefault().toObservable(RxBusZhCollectEvent::class.java).subscribe { onRefresh() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here keeps a destroyed activity from reloading on later events.
        RxBus.unsubscribe(collectSubscription)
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
        HttpApi.getInstance().getZhCollectList(mActivity, mPage, object : ResponseListener<ZhListData>() {
            override fun onOk(data: ZhListData?) {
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
