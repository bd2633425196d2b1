/*
 * Shows a two-tab gift-bag screen. onCreate fills a pager adapter with two UpGiftBagListFragment
 * pages, type "1" and type "2", and then calls initTabLayout, which reads the adapter's count and
 * titles, so it must run after the pages are added. initTabLayout builds a custom view for each
 * tab and adds two listeners that keep tabs and pages in step: page scrolling moves the tab
 * indicator and selects the matching tab, and tab selection restyles the title and moves the
 * pager. The toolbar's right title opens the user's own gift bag.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanMySelfFunction
import com.a3733.gamebox.databinding.ActivityUpGiftBagBinding
import com.a3733.gamebox.util.ActionUtils
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class UpGiftBagActivity : BaseVBTabActivity<ActivityUpGiftBagBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_up_gift_bag
    }

    override fun initViews() {
    }

    override fun initToolbar() {
        super.initToolbar()

        toolbar?.setTextTitle(getString(R.string.tab_gift))

        toolbar?.setTextRightTitle(getString(R.string.my_gift_bag))
        // The colour comes from the R class of the com.mobile.auth package, not from this app's R.
        toolbar?.tv_right_title?.setTextColor(resources.getColor(com.mobile.auth.R.color.colorPrimary))
        toolbar?.tv_right_title?.let {
            // throttleFirst lets the first click through and drops any more clicks within 500 ms,
            // so a quick double tap opens the gift bag only once.
            RxView.clicks(it)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(Consumer<Any> { openMyGiftBag(it) })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupBase()
        setToolbarLineViewVisibility(View.GONE)

        // The order of addItem calls sets the tab order: index 0 holds the type "1" list and index
        // 1 holds the type "2" list.
        pagerAdapter = HMFragmentPagerAdapter(supportFragmentManager)
        pagerAdapter.addItem(
            UpGiftBagListFragment.newInstance("1"),
            getString(R.string.have_played)
        )
        pagerAdapter.addItem(
            UpGiftBagListFragment.newInstance("2"),
            getString(R.string.privilege_package)
        )

        initTabLayout()
    }

    override fun initTabLayout() {
        // 配置 viewpager
        viewPager.adapter = pagerAdapter

        //1. 把viewPager和tabLayout连接起来，我们需要监听两者中任意一个状态的改变
        val pageCount = pagerAdapter.count

        //2. 动态的创建Tab
        for (i in 0 until pageCount) {
            // Each tab is added and then read back by index, so getTabAt(i) returns the tab that
            // was just added only when the layout starts with no tabs.
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tablayout_up_bt))
            val tab = tabLayout.getTabAt(i)
            val tvTitle = tab?.customView?.findViewById<TextView>(R.id.tvTitle)
            tvTitle?.text = pagerAdapter.getPageTitle(i)


            // Only the first tab gets the selected style here, which matches the pager's first
            // page; the other tabs keep the default style of the tablayout_up_bt layout until they
            // are selected.
            if (i == 0) {
                tvTitle?.setTextAppearance(mActivity, R.style.tab_up_select_style_collection)
            }
        }
        //3. 监听viewPager的滑动事件，动态的改变Tab的选中状态
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // The fractional offset moves the indicator along with a drag. For example,
                // position 0 with offset 0.5 puts the indicator halfway between tab 0 and tab 1.
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(position: Int) {
                // Selecting the tab fires onTabSelected below, so a swipe restyles the titles
                // through the same code path as a tap.
                val tab = tabLayout.getTabAt(position)
                tab?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        //4. 监听TabLayout的Tab改变事件，自定义样式，动态改变Tab的选中状态
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs created in the loop already have a custom view, so this fallback layout is
                // used only for tabs that have none.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_up)
                }
                val tvTabTitle = tab.customView?.findViewById<TextView>(R.id.tvTitle)
                tvTabTitle?.setTextAppearance(mActivity, R.style.tab_up_select_style_collection)
                // A tapped tab moves the pager with a smooth scroll, which in turn fires
                // onPageSelected for the new position.
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    // When a tab is deselected, its title goes back to the normal style, so at any
                    // time only the current tab shows the selected style.
                    tab.setCustomView(R.layout.tablayout_up_collection)
                }
                val tvTabTitle = tab.customView?.findViewById<TextView>(R.id.tvTitle)
                tvTabTitle?.setTextAppearance(mActivity, R.style.tab_up_normal_style_rank)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * The click item emitted by RxView is passed as o and is ignored.
     */
    fun openMyGiftBag(o: Any?) {
        ActionUtils.openMySelfFunction(this, BeanMySelfFunction(4))
    }

    companion object {
        fun start(context: Context) {
            // The Intent carries no extras, so the screen always opens on its first tab.
            val starter = Intent(context, UpGiftBagActivity::class.java)
            context.startActivity(starter)
        }
    }
}
