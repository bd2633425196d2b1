/*
 * Builds a home screen with a banner above three fixed tabs, each tab holding a
 * MainZuHao5ChildListFragment for one type id. initView moves the layout below the status bar,
 * registers the retry and tab listeners, then calls initData. initData asks getZhHomeData for page
 * 1 of type "5". On success it fills the banner from gameImg, fills categories and builds pager
 * and tabs through initFragment, and hides the empty layout. On failure the empty layout shows the
 * error, and its retry shows loading and runs initData again. setTabStyle keeps the tab text looks
 * in step, both when the tabs are built and when the selection changes.
 */
package com.a3733.gamebox.vest.zuhao.ui.main.zh

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.FragmentMainZuHao5Binding
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.vest.zuhao.adapter.MainZh5BannerAdapter
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.tabs.TabLayout
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.util.BannerUtils

class MainZuHao5Fragment : BaseVBTabFragment<FragmentMainZuHao5Binding>() {

    /**
     * Tab i shows categories[i], so this list must be filled in tab order before initFragment
     * runs.
     */
    var categories = ArrayList<ZhHomeData.CategoryItem>()

    override fun getLayoutId(): Int = R.layout.fragment_main_zu_hao5

    override fun initView(view: View?, group: ViewGroup?, bundle: Bundle?) {
        super.initView(view, group, bundle)

        // Pushes corLayout down by the status bar height.
        ViewUtil.setMarginTop(
            binding.corLayout,
            DisplayUtils.getStatusBarHeight(resources)
        )

        setupRetryListener()
        initListener()
        initData()
    }

    fun initData() {
        // A new pager adapter is made on every call, retries included.
        pagerAdapter = HMFragmentPagerAdapter(childFragmentManager)
        HttpApi.getInstance()
            .getZhHomeData(
                mActivity, 1, "5", object : ResponseListener<ZhHomeData>() {
                    override fun onOk(data: ZhHomeData?) {
                        // 设置轮播图
                        setupBanner(data?.data?.gameImg)
                        // 添加Tab
                        categories.clear()
                        // The tabs come from this fixed list of type ids 5, 4 and 6; only the
                        // banner images are taken from the response.
                        val zh5ChildList = listOf(
                            ZhHomeData.CategoryItem(5, "推荐"),
                            ZhHomeData.CategoryItem(4, "热门"),
                            ZhHomeData.CategoryItem(6, "最新")
                        )
                        categories.addAll(zh5ChildList)
                        initFragment()
                        binding.hMEmptyLayout.visibility = View.GONE
                    }

                    override fun onNg(errCode: Int, errMsg: String?) {
                        binding.hMEmptyLayout.run {
                            onNg(true, errMsg)
                        }
                    }
                }
            )
    }

    fun initFragment() {
        try {
            // Clearing first keeps a later successful load from adding the fragments and tabs a
            // second time.
            pagerAdapter.clear()
            tabLayout.removeAllTabs()

            // 创建Fragment并使用categories中的名称作为Tab标题
            for (category in categories) {
                pagerAdapter.addItem(MainZuHao5ChildListFragment.newInstance(category.typeid), category.typeName)
            }
            setupViewPager()

            // This loop reads the tabs made by setupViewPager and indexes categories by tab
            // position, so it expects one tab per added fragment in the same order.
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                tab?.setCustomView(R.layout.tablayout_item_zh5)
                tab?.customView?.findViewById<TextView>(R.id.tvTitle)?.text = categories[i].typeName // 使用实际的typeName
                // Only tab 0 is styled as selected at the start.
                setTabStyle(tab, i == 0, i)
            }
        } catch (e: Exception) {
            // On any exception the trace is printed and the tabs stay as far as they were built.
            e.printStackTrace()
        }
    }


    /**
     * Runs the whole initData again, so the banner and the tabs are both rebuilt.
     */
    private fun retry(fragment: MainZuHao5Fragment) {
        fragment.binding.hMEmptyLayout.startLoading(true)
        fragment.initData()
    }

    fun initListener() {
        // The listener is attached to the TabLayout itself, so it stays in place when initFragment
        // removes and rebuilds the tabs.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    setTabStyle(tab, true, it.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    setTabStyle(tab, false, it.position)
                }
            }

        })
    }

    /**
     * A null or empty list hides the banner. Otherwise the banner loops every 5000 ms, with a
     * rectangle indicator.
     */
    fun setupBanner(list: List<ZhHomeData.GameImgItem>?) {
        if (CollectionUtils.isEmpty(list)) {
            binding.mBanner.visibility = View.GONE
        } else {
            binding.mBanner.visibility = View.VISIBLE
            binding.mBanner.addBannerLifecycleObserver(mActivity)
            binding.mBanner.setIntercept(false)
            binding.mBanner.setAdapter(MainZh5BannerAdapter(mActivity, list))
            binding.mBanner.setLoopTime(5000L)
            binding.mBanner.setIndicator(RectangleIndicator(mActivity))
            binding.mBanner.setIndicatorSelectedColor(Color.WHITE)
            binding.mBanner.setIndicatorNormalColor(Color.parseColor("#66ffffff"))
            // The normal indicator is 4dp wide and the selected one is 10dp wide.
            binding.mBanner.setIndicatorWidth(BannerUtils.dp2px(4f), BannerUtils.dp2px(10f))
            binding.mBanner.setIndicatorHeight(BannerUtils.dp2px(4f))
            binding.mBanner.setIndicatorSpace(BannerUtils.dp2px(6f))
            binding.mBanner.setIndicatorGravity(2)
            // The indicator sits 30dp from the right edge and 10dp from the bottom.
            binding.mBanner.setIndicatorMargins(IndicatorConfig.Margins(0, 0, SizeUtils.dp2px(30f), SizeUtils.dp2px(10f)))
        }
    }


    /**
     * Selected tabs are bold in color_FF4069 and other tabs are normal black, all at 18. Tab 0
     * gets no left padding and the others get 5dp on both sides. If the tab is null or has no
     * tvTitle view, nothing changes.
     */
    fun setTabStyle(tab: TabLayout.Tab?, isSelect: Boolean, pos: Int) {
        tab?.let {
            val tabView = it.customView?.findViewById<TextView>(R.id.tvTitle)
            tabView?.textSize = 18f
            tabView?.setTextColor(mActivity.resources.getColor(if (isSelect) R.color.color_FF4069 else R.color.black))
            tabView?.typeface = Typeface.defaultFromStyle(if (isSelect) Typeface.BOLD else Typeface.NORMAL)
            val margin = DisplayUtils.dp2px(5f)
            if (pos == 0) {
                tabView?.setPadding(0, 0, margin, 0)
            } else {
                tabView?.setPadding(margin, 0, margin, 0)
            }
        }
    }


    fun setupRetryListener() {
        // Keeps the fragment so the retry lambda can pass it to retry.
        val fragment = this@MainZuHao5Fragment
        binding.hMEmptyLayout.setOnRetryListener { retry(fragment) }
    }

}
