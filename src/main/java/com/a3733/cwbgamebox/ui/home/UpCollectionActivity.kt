/*
 * Hosts a three-page pager of game collections: a recommendation page, a hot-collection page and a
 * new-collection page, each with a custom tab view. The hot tab's title also toggles a sort panel
 * whose choices, ids "1" and "2", are passed to the hot page's changeData. Tab selection is
 * handled by a listener that records currentSelect, restyles titles and moves the pager. isFold,
 * the fold icon and the panel's visibility are changed together only through updateFoldState.
 * onCreate must build the adapter before setupViewPager fills it.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import cn.luhaoming.libraries.util.ActivityUtils
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanIdTitle
import com.a3733.gamebox.databinding.ActivityUpCollectionBinding
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.widget.NoScrollViewPager
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class UpCollectionActivity : BaseVBTabActivity<ActivityUpCollectionBinding>() {
    lateinit var upHotCollectionFragment : UpCollectionListFragment
    /**
     * Changed only by the tab listener; it starts at 0 because the first tab is selected on setup.
     */
    var currentSelect = 0
    /**
     * True means the sort panel is hidden and the fold icon is shown, so the hot tab starts
     * folded.
     */
    var isFold = true

    companion object {
        fun start(context: Context) {
            ActivityUtils.startActivity(context, Intent(context, UpCollectionActivity::class.java))
        }
    }

    fun initSortType() {
        val sortList = ArrayList<BeanIdTitle>().apply {
            add(BeanIdTitle("1", getString(R.string.up_collection_sort_hot)))
            add(BeanIdTitle("2", getString(R.string.up_collection_sort_collet)))
        }
        binding.sortType.initSortType(sortList) { pos, bean ->
            onSortTypeSelected(pos, bean)
        }
    }


    protected fun onSortTypeSelected(pos: Int, bean: BeanIdTitle?) {
        // Routes through onFoldClick as a real tap would: on the hot tab with the panel open,
        // isFold goes from false to true and the panel hides; on any other tab the hot tab is
        // selected instead.
        tabLayout.getTabAt(1)?.customView?.findViewById<TextView>(R.id.tvTitle)?.performClick()
        bean?.let {
            binding.sortType.refreshStatus(it.title)
            upHotCollectionFragment.changeData(it.id)
        }
    }

    /**
     * Called from the throttled click subscription on the hot tab's title, and the click event in
     * unit is ignored.
     */
    fun onFoldClick(view: TextView?, unit: Any?) {
        // A click on the already selected hot tab toggles the sort panel
        if (currentSelect == 1) {
            updateFoldState(view, !isFold)
        } else {
            // The panel stays folded here because onTabUnselected already folded it when the hot
            // tab was left.
            tabLayout.getTabAt(1)?.select()
        }
    }

    /**
     * The parameter shadows the field, so the field is written through this.
     */
    fun updateFoldState(view: TextView?, isFold: Boolean) {
        val drawable = if (isFold) {
            resources.getDrawable(R.drawable.ic_up_collection_fold)
        } else {
            resources.getDrawable(R.drawable.ic_up_collection_unfold)
        }
        view?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        this.isFold = isFold
        with(binding.sortType) {
            if (isFold) {
                hide()
            } else {
                show()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_up_collection
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(getString(R.string.tab_collection))
    }

    override fun initEvents() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        setToolbarLineViewVisibility(View.GONE)
        initSortType()
        (viewPager as? NoScrollViewPager)?.let {
            it.setNoScroll(false)
        }
        // setupViewPager adds pages to this adapter, so it must exist first.
        mPagerAdapter = HMFragmentPagerAdapter(supportFragmentManager)
        setupViewPager()
    }

    override fun setupViewPager() {
        // Kept in a field so sort choices can reach it; it starts with "1", the id of the first
        // sort option.
        upHotCollectionFragment = UpCollectionListFragment.newInstance("1")
        mPagerAdapter.addItem(
            UpIndexFragment.newInstance("101"),
            if (SharedPreferMagic.getInstance().isCustomRecommend) getString(R.string.quality_recommendation) else "精品游戏"
        )
        mPagerAdapter.addItem(upHotCollectionFragment, getString(R.string.hot_collection))
        mPagerAdapter.addItem(UpCollectionListFragment.newInstance("3"), getString(R.string.new_collection))
        viewPager.adapter = mPagerAdapter
        // With three pages, a limit of 3 keeps every page alive when switching tabs.
        viewPager.offscreenPageLimit = 3
        for (i in 0 until mPagerAdapter.count) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tablayout_up_collection))
            var textView: TextView? = tabLayout.getTabAt(i)?.customView?.findViewById(R.id.tvTitle)
            textView?.text = mPagerAdapter.getPageTitle(i)
            // Only the hot tab gets the fold icon and a click handler, and clicks within 500 ms of
            // an accepted one are dropped.
            if (i == 1) {
                updateFoldState(textView, isFold)
                textView?.let {
                    RxView.clicks(it)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe { o -> onFoldClick(textView, o) }
                }
            }

            // The first tab added is auto-selected before the listener below is registered, so its
            // selected style is applied here by hand.
            if (i == 0) {
                textView?.setTextAppearance(mActivity, R.style.tab_up_select_style_collection)
            }
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                currentSelect = tab.position
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_up)
                }
                val textView = tab.customView?.findViewById<TextView>(R.id.tvTitle)
                textView?.setTextAppearance(mActivity, R.style.tab_up_select_style_collection)
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_up_collection)
                }
                val textView = tab.customView?.findViewById<TextView>(R.id.tvTitle)
                textView?.setTextAppearance(mActivity, R.style.tab_up_normal_style_collection)
                // Leaving the hot tab always folds the panel, so it never stays open over another
                // page.
                if (tab.position == 1) {
                    updateFoldState(textView, true)
                }
            }

        })
    }


}
