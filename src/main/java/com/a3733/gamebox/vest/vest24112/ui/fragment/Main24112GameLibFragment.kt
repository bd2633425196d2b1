/*
 * Hosts the game-library screen. It has a title bar pushed below the status bar, a search entry
 * that opens the search activity, and a tab pager of three child list fragments that differ only
 * in their order value.
 */
package com.a3733.gamebox.vest.vest24112.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.FragmentMain24112GameLibBinding
import com.a3733.gamebox.vest.vest24112.ui.activity.Vest24112SearchActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class Main24112GameLibFragment : BaseVBTabFragment<FragmentMain24112GameLibBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_main24112_game_lib
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        // The top margin equals the status bar height so the title sits below it.
        ViewUtil.setMarginTop(binding.titleLayout, DisplayUtils.getStatusBarHeight(resources))
        initListener()
        initTabs()
    }

    fun initListener() {
        // throttleFirst passes only the first click in each one-second window, so quick repeated
        // taps open the search screen once.
        RxView.clicks(binding.enterEdit)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { Vest24112SearchActivity.start(mActivity) }
    }

    fun initTabs() {
        pagerAdapter = HMFragmentPagerAdapter(childFragmentManager)
        // Tabs appear in insertion order, so the first tab loads order 3, then 6, then 5.
        pagerAdapter.addItem(Main24112GameLibChildFragment.newInstance(3), "热门榜")
        pagerAdapter.addItem(Main24112GameLibChildFragment.newInstance(6), "新游榜")
        pagerAdapter.addItem(Main24112GameLibChildFragment.newInstance(5), "热评榜")
        setupViewPager()
    }

}
