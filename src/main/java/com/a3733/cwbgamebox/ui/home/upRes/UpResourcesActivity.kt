/*
 * Hosts a tabbed pager of resource sections whose tabs come from the server. onCreate sets click
 * handlers for the search bar and the ivUp button, then loadTabs fetches the tab list, creates one
 * fragment per recognised tabId and passes the list to setupViewPager. setupViewPager tags each
 * tab with its tabId, selects the flagged tab and attaches the selection listener. updateTabStyle
 * reads that tag to show ivUp only on tabs "2" and "4".
 */
package com.a3733.cwbgamebox.ui.home.upRes

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.luhaoming.libraries.util.ActivityUtils

import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.ui.home.UpIndexFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanUpTab
import com.a3733.gamebox.databinding.ActivityUpResourcesBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.ui.up.GoToUpActivity
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class UpResourcesActivity : BaseVBTabActivity<ActivityUpResourcesBinding>() {

    companion object {
        fun start(context: Context) {
            val intentFirst = Intent(context, UpResourcesActivity::class.java)
            context.startActivity(intentFirst)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_up_resources
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // Both handlers drop clicks within 500 ms of the last handled one, so a double tap opens
        // one screen.
        RxView.clicks(binding.llSearch).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                SearchActivity.start(mActivity, null)
            }

        RxView.clicks(binding.ivUp).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                ActivityUtils.startActivity(mActivity, GoToUpActivity::class.java)
            }
    }

    /**
     * Left empty; setup runs from onCreate and initToolbar.
     */
    override fun initView() {

    }

    override fun initData() {

    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText(getString(R.string.up_res))
        initToolbarStyle()
        // Hides the toolbar's divider line.
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        // Loads asynchronously, so the pager has no pages until the response arrives.
        loadTabs()
    }

    fun loadTabs() {
        HttpApi.getInstance().getUpResTabs(mActivity, object : ResponseListener<BeanUpTab?>() {
            override fun onOk(bean: BeanUpTab?) {
                // A null body or null data leaves the pager without pages, as does onNg.
                if (bean == null)
                    return

                val list = bean.data
                if (list != null) {
                    // Five or more tabs make the tab row scrollable; fewer tabs keep the default
                    // mode.
                    if (list.size >= 5) {
                        mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
                    }

                    for (i in list.indices) {
                        val tab = list[i]
                        var fragment: BaseVBRecyclerFragment<*>? = null
                        // Ids "1" and "3" both use UpResGameListFragment with the id as its
                        // argument, "2" and "5" pass the tab's extra, "4" takes no argument, and
                        // any other id adds no page.
                        when (tab.tabId) {
                            "1" -> {
                                fragment = UpResGameListFragment.newInstance(tab.tabId)
                            }

                            "2" -> {
                                fragment = UpResSelectFragment.newInstance(tab.extra)
                            }

                            "3" -> {
                                fragment = UpResGameListFragment.newInstance(tab.tabId)
                            }

                            "4" -> {
                                fragment = UpResClassifyFragment.newInstance()
                            }

                            "5" -> {
                                fragment = UpIndexFragment.newInstance(tab.extra)
                            }

                            else -> {}
                        }
                        fragment?.let {
                            mPagerAdapter.addItem(it, tab.title)
                        }
                    }

                    setupViewPager(list)
                }
            }

            override fun onNg(errCode:Int,  errMsg:String) {
            }
        })
    }

    fun setupViewPager(tabs: List<BeanUpTab.BeanUpConfigTab>) {
        // The adapter is attached only after all pages are added.
        mViewPager.adapter = mPagerAdapter
        mTabLayout.setupWithViewPager(mViewPager)

        for (i in tabs.indices) {
            // getTabAt returns null when there are fewer tabs than entries, and those entries are
            // skipped.
            val tabLayout = mTabLayout.getTabAt(i)
            if (tabLayout != null) {
                val tab = tabs[i]
                // The tag is set before select() so that updateTabStyle can read the tabId when
                // deciding on ivUp.
                tabLayout.setTag(tab.tabId)
                if (tab.isSelect == 1) {
                    tabLayout.select()
                }
                // Initial selection happens before the listener below is added, so the style is
                // applied directly here.
                updateTabStyle(tabLayout, tab.isSelect == 1)
            }
        }

        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabStyle(tab, true)
                mViewPager.setCurrentItem(tab.position, true)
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
        tv?.setTextColor(Color.parseColor(if (isSelected) "#000000" else "#666666"))
        tv?.paint?.isFakeBoldText = isSelected

        // Only selection changes ivUp, and unselecting leaves it for the next selected tab to set.
        // A null tag becomes the string "null" and hides the button.
        if (isSelected) {
            val tag = tab.tag.toString()
            binding.ivUp.visibility = if ("2" == tag || "4" == tag) View.VISIBLE else View.GONE
        }
    }

}
