/*
 * Shows a header of up to two banner images and a row of sort-order tabs above a paged game list.
 * initView sets up the adapter and tab listener, then loadHomeData fetches the header data.
 * bindData fills the banners from either games or collections, adds one tab per order, and loads
 * the list for the first order. After that, the order field decides what a refresh does:
 * getGameList once an order is known, or loadHomeData while it is still -1. mPage is reset to 1 on
 * refresh and advanced after each successful list load.
 */
package com.a3733.cwbgamebox.ui.home.upRes

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.luhaoming.libraries.glide.GlideUtils

import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.bean.JBeanGameList
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.FragmentUpResSelectBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class UpResSelectFragment : BaseVBRecyclerFragment<FragmentUpResSelectBinding>() {

    lateinit var mAdapter: UpGameListAdapter
    /**
     * Sort type sent with the list request; it stays -1 until bindData or a tab selection sets it,
     * and onRefresh treats -1 as meaning no order has been loaded yet.
     */
    var order = -1
    /**
     * Read from the "id" argument in readArguments and passed unchanged to getUpResGameList; it is
     * null if no arguments were set.
     */
    var extraId: String? = null

    companion object {
        fun newInstance(extraId: String): UpResSelectFragment {
            val fragment = UpResSelectFragment()
            val bundle = Bundle()
            bundle.putString("id", extraId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun readArguments() {
        extraId = arguments?.getString("id")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_res_select
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        initRecyclerView()
        initTabs()
        loadHomeData()
    }

    fun initRecyclerView() {
        swipeRefreshLayout.setBackgroundResource(R.color.transparent)
        mAdapter = UpGameListAdapter(mActivity)
        mAdapter.setType(3)
        mRecyclerView.adapter = mAdapter
    }

    fun initTabs() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabStyle(tab, true)
                // The tag holds the tab's orderType. It is still null when bindData's addTab
                // selects a new tab, because the tag is assigned after addTab, so that selection
                // only restyles the tab and does not reload.
                tab.tag?.toString()?.let {
                    order = it.toInt()
                    swipeRefreshLayout.isRefreshing = true
                    onRefresh()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    fun updateTabStyle(tab: TabLayout.Tab, isSelected: Boolean) {
        if (tab.customView == null) {
            tab.setCustomView(R.layout.layout_tab_text)
        }

        val tv = tab.customView?.findViewById<TextView>(android.R.id.text1)
        tv?.setTextColor(Color.parseColor(if (isSelected) "#333333" else "#666666"))
        tv?.paint?.isFakeBoldText = isSelected
    }

    fun loadHomeData() {
        // Requests the header data with a fixed "2" and the current page; a null body is reported
        // to the list as an error with code 0.
        HttpApi.getInstance().getUpResSelectData(mActivity, "2", mPage, object: ResponseListener<BeanGameList>() {
            override fun onOk(bean: BeanGameList?) {
                if (bean == null) {
                    mRecyclerView.onNg(0, "")
                    return
                }

                bindData(bean)
            }

            override fun onNg(errCode:Int,  errMsg:String) {
                mRecyclerView.onNg(errCode, errMsg)
            }
        })
    }

    fun bindData(bean: BeanGameList) {
        // banners.
        val gameList = bean.data?.gameList
        val collectList = bean.data?.collectList

        // The header is shown when either list has items and is hidden only when both are null or
        // empty.
        binding.clTop.visibility = if (gameList.isNullOrEmpty()) if (collectList.isNullOrEmpty()) View.GONE else View.VISIBLE else View.VISIBLE

        // Both images start hidden so an unfilled slot stays blank; for example, a single game
        // leaves ivImage2 invisible.
        binding.ivImage1.setVisibility(View.INVISIBLE)
        binding.ivImage2.setVisibility(View.INVISIBLE)

        // Game banners take priority, and collections are used only when the game list is null or
        // empty; at most the first two entries are bound.
        if (!gameList.isNullOrEmpty()) {
            for (i in gameList.indices) {
                val game = gameList[i]
                if (i == 0 || i == 1) {
                    bindGameImage(i, game)
                } else {
                    break
                }
            }
        } else if (!collectList.isNullOrEmpty()) {
            for (i in collectList.indices) {
                val collect = collectList[i]
                if (i == 0 || i == 1) {
                    bindCollectImage(i, collect)
                } else {
                    break
                }
            }
        }

        val orderList = bean.data?.order
        // Hidden for zero or one orders, since there is nothing to switch between.
        binding.tabLayout.visibility = if (orderList.isNullOrEmpty() || orderList.size == 1) View.GONE else View.VISIBLE

        if (!orderList.isNullOrEmpty()) {
            // The first order becomes active and loads the list; with no orders, the list is
            // closed with an empty ok state.
            order = orderList!![0].orderType
            getGameList()
        } else {
            mRecyclerView.onOk(false, "")
        }

        orderList?.let {
            if (!it.isNullOrEmpty()) {
                for (i in orderList.indices) {
                    val order = orderList[i]
                    val tab = binding.tabLayout.newTab()
                    binding.tabLayout.addTab(tab, i == 0)
                    tab.text = order.title
                    tab.tag = order.orderType
                    updateTabStyle(tab, i == 0)
                }
            }
        }
    }

    fun bindCollectImage(position: Int, collect: BeanHomeCollect) {
        val ivImg = if (position == 0) binding.ivImage1 else binding.ivImage2

        GlideUtils.loadRoundImage(mActivity, collect.listBanner, ivImg, 8f, R.drawable.shape_place_holder)
        ivImg.visibility = View.VISIBLE
        // Clicks within 500 ms of a handled one are dropped, so a double tap opens the page once.
        RxView.clicks(ivImg).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                UpCollectionDetailsActivity.launch(mActivity, collect.id, collect.title)
            }
    }

    fun bindGameImage(position: Int, game: BeanGame) {
        val ivImg = if (position == 0) binding.ivImage1 else binding.ivImage2

        GlideUtils.loadRoundImage(mActivity, game.videoThumb, ivImg, 8f, R.drawable.shape_place_holder)
        ivImg.visibility = View.VISIBLE
        RxView.clicks(ivImg).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                GameDetailActivity.start(mActivity, game)
            }
    }

    fun getGameList() {
        HttpApi.getInstance().getUpResGameList(mActivity, extraId, order, mPage, object : ResponseListener<JBeanGameList>() {
            override fun onOk(bean: JBeanGameList?) {
                if (bean == null) {
                    mRecyclerView.onNg(0, "")
                    return
                }
                bean.let {
                    val data = it.data
                    val dataList = data?.list

                    // 追加数据到列表
                    mAdapter.addItems(dataList, mPage == 1)
                    // Passes whether this page returned any items; a null or empty page gives
                    // false.
                    mRecyclerView.onOk(!dataList.isNullOrEmpty(), null)
                    if (mPage == 1) {
                        scrollToTop()
                    }
                    // The page advances only after a success, so onLoadMore asks for the next page
                    // and a failed request repeats the same page.
                    mPage++
                }
            }

            override fun onNg(errCode:Int,  errMsg:String) {
                mRecyclerView.onNg(errCode, errMsg)
            }
        })
    }

    /**
     * The first load starts from initView through loadHomeData.
     */
    override fun isAutoRefreshFirstTime(): Boolean {
        return false
    }

    override fun onRefresh() {
        // A refresh always restarts at page 1; with no order yet, it refetches the header data,
        // and bindData then requests the list.
        mPage = 1
        if (order != -1) {
            getGameList()
        } else {
            loadHomeData()
        }
    }

    override fun onLoadMore() {
        getGameList()
    }

}
