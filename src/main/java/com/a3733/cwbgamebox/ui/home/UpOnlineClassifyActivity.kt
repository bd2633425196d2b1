/*
 * Shows a two-column grid of category themes for the class id passed in the intent, loaded in one
 * request with no paging. onCreate builds the views, sets up the grid, asks for the categories and
 * links the search box to SearchActivity. A refresh repeats the same request. Each reply replaces
 * the adapter contents and tells the recycler whether the list was empty.
 */
package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.a3733.cwbgamebox.adapter.UpOnlineClassifyAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanGameCateNav
import com.a3733.gamebox.databinding.ActivityUpOnlineClassifyBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.util.ViewUtil
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class UpOnlineClassifyActivity : BaseVBRecyclerActivity<ActivityUpOnlineClassifyBinding>() {
    lateinit var mAdapter: UpOnlineClassifyAdapter
    var title: String? = null
    override fun getLayoutId(): Int
        = R.layout.activity_up_online_classify

    var classId: String? = null
    override fun initIntentData() {
        classId = intent?.getStringExtra("id")
        title = intent?.getStringExtra("title")
    }

    fun initRecycleView() {
        mAdapter = UpOnlineClassifyAdapter(this)
        // The adapter is given the same class id the screen was started with.
        mAdapter.classId = classId
        // Load-more is off and onLoadMore is empty, so the whole list comes from one
        // getGameCateNav call.
        recyclerView.setLoadMoreEnabled(false)
        recyclerView.setLayoutManager(GridLayoutManager(this, 2))
        recyclerView.addItemDecoration(
            RecycleViewItemDecoration(
                SizeUtils.dp2px(13f),
                SizeUtils.dp2px(9f),
                true
            )
        )
        // Adds 16dp side margins around the list, on top of the spacing from the item decoration.
        ViewUtil.setMargins(recyclerView, SizeUtils.dp2px(16f), 0, SizeUtils.dp2px(16f), 0)
        recyclerView.setAdapter(mAdapter)
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(title)
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

        setToolbarLineViewVisibility(View.GONE)
        swipeRefreshLayout.setBackgroundResource(R.color.transparent)

        // Must come before loadCategories, because its callback uses the lateinit mAdapter.
        initRecycleView()

        loadCategories()
        // throttleFirst lets the first click in each 500ms window through and drops the repeats.
        RxView.clicks(binding.tvSearch).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                SearchActivity.start(mActivity, "401")
            }
    }

    override fun onRefresh() {
        loadCategories()
    }

    override fun onLoadMore() {}

    private fun loadCategories() {
        HttpApi.getInstance().getGameCateNav(
            classId,
            mActivity,
            object : ResponseListener<JBeanGameCateNav?>() {
                override fun onOk(bean: JBeanGameCateNav?) {
                    if (bean == null) {
                        // A null bean is reported as a failure with code 0 and an empty message.
                        recyclerView.onNg(0, "")
                        return
                    }
                    // Passes true on every load, the flag UpIndexActivity uses for its first page.
                    mAdapter!!.addItems(bean.data.cateThemeList, true)
                    val list = bean.data.cateThemeList
                    if (list.isNullOrEmpty()) {
                        recyclerView.onOk(false, null)
                    } else {
                        recyclerView.onOk(true, null)
                    }
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }


    companion object {
        /**
         * The id and title extras set here are read back in initIntentData.
         */
        fun start(context: Context, id: String?, title: String?) {
            val starter = Intent(context, UpOnlineClassifyActivity::class.java)
            starter.putExtra("id", id)
            starter.putExtra("title", title)
            context.startActivity(starter)
        }
    }
}
