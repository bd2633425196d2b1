/*
 * Shows one collection as a paged grid of two columns. The collection's id and title come from the
 * launching intent, where start puts them as extras. The refresh and load-more callbacks both call
 * loadCollects, and they share the mPage counter. Refresh resets mPage to 1. Load-more requests
 * whatever page mPage holds, and mPage moves forward only after a successful response.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.a3733.cwbgamebox.adapter.MoreCollectAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.ActivityUpRecycleBinding
import com.blankj.utilcode.util.SizeUtils

class MoreCollectListActivity : BaseVBRecyclerActivity<ActivityUpRecycleBinding>() {

    // <editor-fold defaultstate="collapsed" desc="静态内部方法">
    companion object {
        /**
         * Both values may be null. They are stored under the keys "id" and "title", which
         * initIntentData reads back.
         */
        fun start(context: Context, id: String?, title: String?) {
            val intent = Intent(context, MoreCollectListActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
    // </editor-fold>

    lateinit var mAdapter: MoreCollectAdapter

    /**
     * This is sent as the id parameter of getMoreCollectList. It becomes null if the intent had no
     * "id" extra.
     */
    var collectId : String? = ""
    var collectTitle : String? = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_up_recycle
    }

    override fun initIntentData() {
        intent?.apply {
            collectId = getStringExtra("id")
            collectTitle = getStringExtra("title")
        }
    }




    override fun initToolbar() {
        super.initToolbar()
        initStatusBar()
        setToolbarLineViewVisibility(View.GONE)
        // This uses collectTitle, so the title is only right if initIntentData has already filled
        // it in.
        mToolbar?.setTextTitle(collectTitle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        swipeRefreshLayout.setBackgroundResource(R.color.transparent)

        // This gives two columns. The decoration adds spacing of 20dp and 18dp, converted to
        // pixels.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.addItemDecoration(
            RecycleViewItemDecoration(
                SizeUtils.dp2px(20f), SizeUtils.dp2px(18f), true
            )
        )

        mAdapter = MoreCollectAdapter(mActivity)
        recyclerView.adapter = mAdapter
    }



    override fun onRefresh() {
        // Refresh always starts again from page 1. The flag passed to addItems then marks this as
        // the first page.
        mPage = 1
        loadCollects()
    }

    override fun onLoadMore() {
        loadCollects()
    }

    fun loadCollects() {
        HttpApi.getInstance().getMoreCollectList(mActivity, collectId, mPage, object : ResponseListener<BeanGameList?>() {
            override fun onOk(beanGameList: BeanGameList?) {
                if (beanGameList == null) {
                    // A null body is reported as a failure with code 0 and an empty message.
                    recyclerView.onNg(0, "")
                    return
                }
                val collectList = beanGameList.getData()?.getCollectList()
                // The second argument is true only for page 1. That tells the adapter whether this
                // batch starts the list.
                mAdapter.addItems(collectList, (mPage == 1))
                // An empty or null list passes false. That flag signals the grid that no further
                // pages are expected.
                recyclerView.onOk(!collectList.isNullOrEmpty(), null)
                // mPage only advances on success. After a failure, the next load-more asks for the
                // same page again.
                ++mPage
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }
}
