/*
 * Hosts ranking tabs in a ViewPager, each tab an UpRankListFragment for this screen's action code.
 * With action 1047 the tabs come from the getUpRankingTab request, one per returned tab order;
 * with action 5 two fixed tabs use orders "1" and "2"; any other action builds no tabs. Once the
 * adapter is filled, setupViewPager creates custom tab views and keeps tabs and pages in step both
 * ways, and observeItemEvents subscribes to UpRankItemEvent on RxBus so an event can switch the
 * page. onDestroy removes the sticky event and releases that subscription.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import cn.luhaoming.libraries.magic.RxBus

import com.a3733.cwbgamebox.event.UpRankItemEvent
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanConfigRankingTab
import com.a3733.gamebox.bean.BeanUpRankingTab
import com.a3733.gamebox.databinding.ActivityUpRankBinding
import com.a3733.gamebox.widget.NoScrollViewPager
import com.google.android.material.tabs.TabLayout

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class UpRankActivity : BaseVBTabActivity<ActivityUpRankBinding>() {
    /**
     * Assigned only once tabs exist: for action 1047 that waits for the network reply, and for
     * actions other than 1047 and 5 it is never set, hence the isInitialized check in onDestroy.
     */
    lateinit var mDisposable: Disposable //监听排行榜条目跳转的Rxbus
    /**
     * Stays 0 when the "action" extra is absent, which matches neither branch in onCreate and
     * leaves the pager empty.
     */
    var actionCode = 0
    var title: String? = null

    companion object {
        fun start(context: Context, action: Int, title: String?) {
            val intent = Intent(context, UpRankActivity::class.java)
            intent.putExtra("action", action)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_up_rank
    }

    override fun initIntentData() {
        getIntent()
        val intent: Intent
        intent = getIntent()
        title = intent.getStringExtra("title")
        actionCode = intent.getIntExtra("action", 0)
    }

    override fun initToolbar() {
        super.initToolbar()
        // An explicit title wins; otherwise the title is chosen by action code, and other codes
        // leave the toolbar title unset.
        if (!TextUtils.isEmpty(title)) {
            mToolbar?.setTextTitle(title)
        } else {
            when (actionCode) {
                1047 -> mToolbar?.setTextTitle(getString(R.string.up_bt_rank))
                5 -> mToolbar?.setTextTitle(getString(R.string.up_online_rank))
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setToolbarLineViewVisibility(8) //去掉toolbar分隔线
        if (viewPager is NoScrollViewPager) {
            (viewPager as NoScrollViewPager).setNoScroll(false)
        }
        // Created before either branch, so fixed and fetched tabs are both added to this one
        // instance before setupViewPager attaches it.
        mPagerAdapter = HMFragmentPagerAdapter(supportFragmentManager)
        when (actionCode) {
            1047 -> loadRankingTabs()
            5 -> {
                // The string passed here becomes the fragment's "order" argument and selects which
                // list that tab requests.
                mPagerAdapter.addItem(UpRankListFragment.newInstance(actionCode, "1"), getString(R.string.new_tour_list))
                mPagerAdapter.addItem(UpRankListFragment.newInstance(actionCode, "2"), getString(R.string.rank_popular))
                setupViewPager()
                observeItemEvents()
            }
        }
    }

    fun loadRankingTabs() {
        HttpApi.getInstance().getUpRankingTab(mActivity, object : ResponseListener<BeanUpRankingTab?>() {
            override fun onOk(bean: BeanUpRankingTab?) {
                // Any missing level (bean, data or tabList) returns silently, leaving the pager
                // without tabs and without the item-event subscription.
                if (bean == null) return
                val data: BeanUpRankingTab.DataBean? = bean.data
                if (data == null) return
                val tabList: List<BeanConfigRankingTab>? = data.tabList
                if (tabList == null) return
                // Up to five tabs keep the TabLayout's current mode; six or more switch it to
                // scrollable.
                if (tabList.size > 5) {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
                }
                for (tab in tabList) {
                    // Tabs are added in the server's order, so tab index i maps to adapter
                    // position i, which observeItemEvents relies on.
                    mPagerAdapter.addItem(UpRankListFragment.newInstance(actionCode, tab.order),
                    tab.title)
                }
                setupViewPager() // 更新适配器
                observeItemEvents()
            }

            // Failures are ignored: no tabs are added and no retry is made.
            override fun onNg(errCode: Int, errMsg: String) {}
        })
    }

    override fun onDestroy() {
        // The sticky UpRankItemEvent is removed first, then the subscription is released only if
        // observeItemEvents ran.
        RxBus.getDefault().removeStickyEvent(UpRankItemEvent::class.java)
        if (::mDisposable.isInitialized) {
            RxBus.unsubscribe(mDisposable)
        }
        super.onDestroy()
    }

    override fun setupViewPager() {
        // Tabs are added by hand rather than linked to the pager, so tab i and page i line up only
        // because one tab is created per adapter item, in order.
        viewPager.setAdapter(mPagerAdapter)
        val count: Int = mPagerAdapter.getCount()
        for (i in 0 until count){
            // Each tab gets the tablayout_up_bt custom view, whose tvTitle receives the page
            // title.
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tablayout_up_bt))
            val tabView = tabLayout.getTabAt(i)?.getCustomView()
            val tvTitle = tabView?.findViewById<TextView>(R.id.tvTitle)
            if (tvTitle != null) {
                tvTitle.text = mPagerAdapter.getPageTitle(i)
            }

            // 默认选中第一个
            if (i == 0 && tvTitle != null) {
                // The first tab is styled as selected up front; later selection changes restyle
                // tabs through the listener below.
                tvTitle.setTextAppearance(mActivity, R.style.tab_up_select_style_collection)
            }
        }
        // 页面滑动时同步Tab
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Moves the tab indicator with the swipe offset; halfway from page 0 to page 1
                // gives position 0 and offset 0.5.
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }
            override fun onPageSelected(position: Int) {
                // Selecting the tab fires onTabSelected, which then calls setCurrentItem for the
                // page that is already current.
                val selectedTab = tabLayout.getTabAt(position)
                if (selectedTab != null) {
                    selectedTab.select()
                }
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.getCustomView() == null) {
                    // Tabs without a custom view get one here before the selected style is applied
                    // to their tvTitle.
                    tab.setCustomView(R.layout.tablayout_item_up)
                }
                val customView: View? = tab.getCustomView()
                val tvTitle = customView?.findViewById<TextView>(R.id.tvTitle)
                if (tvTitle != null) {
                    tvTitle.setTextAppearance(mActivity, R.style.tab_up_select_style_collection)
                }
                // Drives the pager from a tab tap; after a swipe the pager is already on this
                // position.
                viewPager.setCurrentItem(tab.getPosition(),true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tablayout_up_collection)
                }
                val customView: View? = tab.getCustomView()
                val tvTitle = customView?.findViewById<TextView>(R.id.tvTitle)
                if (tvTitle != null) {
                    tvTitle.setTextAppearance(mActivity, R.style.tab_up_normal_style_rank)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The first page is set as current only when at least one page exists.
        if (mPagerAdapter.getCount() > 0) {
            viewPager.setCurrentItem(0)
        }
    }

    // 监听排行榜条目跳转
    fun observeItemEvents() {
        // Each call replaces mDisposable; it runs once per onCreate path, after the tabs are set
        // up.
        mDisposable = RxBus.getDefault().toObservable(UpRankItemEvent::class.java)
                .subscribe(Consumer<UpRankItemEvent> { event ->
                    val position: Number? = event.position
                    if (position != null) {
                        // position is a Number truncated by toInt(), so 1.7 selects page 1; a null
                        // position or an index outside 0 until count is dropped, so with 2 tabs
                        // only 0 and 1 switch pages.
                        val index = position.toInt()
                        if (mPagerAdapter.getCount() > index && index >= 0) {
                            viewPager?.setCurrentItem(index)
                        }
                    }
                })
    }
}
