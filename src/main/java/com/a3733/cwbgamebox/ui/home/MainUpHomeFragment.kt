/*
 * Builds the home screen as a swipeable set of pages with a custom tab bar above them.
 * loadHomeTabs fetches the tab list, and initFragment builds one page per entry, chosen by the
 * entry's id. setupViewPager then links those pages to a ViewPager and a TabLayout. A tab tap goes
 * through checkFragment, which moves the pager, and a page change selects the matching tab. Pages
 * report their scroll progress through OnScrollListener into updateHeaderStyle, which switches the
 * search bar, top background, tab text and status bar between a light and a dark look. tabInfos,
 * fragments and currentTabIndex are shared by index, so position i in each refers to the same tab.
 */
package com.a3733.cwbgamebox.ui.home

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.luhaoming.libraries.base.BaseSensorsDataFragment
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.event.UpHomeTabItemEvent
import com.a3733.cwbgamebox.ui.home.cloudgame.HomePcCloudGameFragment
import com.a3733.cwbgamebox.ui.main.BaseMainSearchViewFragment
import com.a3733.cwbgamebox.ui.rank.MainHomeRankTabFragment
import com.a3733.cwbgamebox.utils.FloatingImageAdManager
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.api.ApiDomain
import com.a3733.gamebox.bean.BeanUpHomeTab
import com.a3733.gamebox.cyan.util.CollectionUtil
import com.a3733.gamebox.databinding.FragmentMainUpHomeBinding
import com.a3733.gamebox.databinding.IncludeUpHomeTabSearchNewBinding
import com.a3733.gamebox.magic.MessageMagic
import com.a3733.gamebox.magic.StatisticsMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.MainWebViewFragment
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.ui.gamehall.MainHomeDownActFragment
import com.a3733.gamebox.ui.gamehall.MainHomeDownActSecFragment
import com.a3733.gamebox.ui.gamehall.MainHomeWeekWealFragment
import com.a3733.gamebox.ui.maintab.MainTabBackTopView
import com.a3733.gamebox.ui.maintab.MainTabFullPageView
import com.a3733.gamebox.ui.maintab.MainTabPageView
import com.a3733.gamebox.ui.maintab.OnScrollListener
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.DialogManager
import com.a3733.gamebox.util.HandlerTool
import com.a3733.gamebox.util.MainPreManager
import com.a3733.gamebox.util.NewNewIndexDialogController
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.Disposable
import kotlin.math.abs

class MainUpHomeFragment : BaseMainSearchViewFragment<FragmentMainUpHomeBinding>() {

    /**
     * Assigned in initRxBus and disposed in onDestroy.
     */
    lateinit var mDisposableLogin: Disposable
    lateinit var mDisposableHomeTab: Disposable

    /**
     * Tab entries from the last accepted fetch; position i matches tab i and pager page i.
     */
    private var tabInfos: MutableList<BeanUpHomeTab.ShowInfoBean> = mutableListOf()
    /**
     * Pages built by initFragment, in the same order as tabInfos; loadHomeTabs empties it before
     * each rebuild.
     */
    private var fragments = arrayListOf<Fragment>()
    /**
     * Stays true until the first setupViewPager finishes. On that first call the adapter is set
     * and a page view is reported; later calls only notify the adapter.
     */
    private var adapterAttached = true // 第一次设置adapter
    /**
     * Status bar height plus 84dp, passed to every page's newInstance. For example, a 72px status
     * bar plus 252px for 84dp at 3x density gives 324.
     */
    private var headerHeight = 0
    private var currentTabIndex = 0 // 记录当前选中的tab索引
    /**
     * locationId of the tab the user last opened through checkFragment. selectDefaultTab uses it
     * to restore that tab after a reload when no entry is flagged isSelect.
     */
    private var pendingLocationId: String? = null
    /**
     * Set while a reload rebuilds the tabs. While it is true, checkFragment keeps
     * pendingLocationId unchanged, so the selection made during the rebuild does not replace the
     * user's earlier choice.
     */
    private var pendingTabSelect = false // 等待新 tab 列表加载完成后重新选中
    private var rankTabView: View? = null

    companion object {
        fun create() = MainUpHomeFragment()
    }

    /**
     * Written by updateHeaderStyle as true when the header alpha is at most 0.5. updateTabStyle
     * reads it when an image tab ("1") is selected.
     */
    private var searchViewLight = true // 当前搜索栏是否处于深色/浅色模式

    /**
     * 拉取首页Tab
     *
     * @param isShowLoading
     */
    fun loadHomeTabs(isShowLoading: Boolean = true) {
        DialogManager.getInstance().reset()
        // The callback does nothing if the activity is finishing or the result is null, so the
        // current tabs stay in place.
        MainPreManager.getInstance().requestHomeTabs(mActivity, isShowLoading) { tabs ->
            if (ActivityUtils.isFinishing(mActivity)) return@requestHomeTabs
            if (tabs != null) {
                // Compares by position. With old tabs [A,B] and new tabs [A,C], index 1 differs,
                // so the screen is rebuilt. If both lists have the same size and every id and name
                // matches, nothing is rebuilt and the current selection stays. An empty old list
                // or a change in size always forces a rebuild.
                val needUpdate = if (tabInfos.isNotEmpty() && tabInfos.size == tabs.size) {
                    tabs.withIndex().any { (i, new) ->
                        new.id != tabInfos[i].id || !new.name.equals(tabInfos[i].name)
                    }
                } else {
                    true
                }
                if (needUpdate) {
                    // 标记需要恢复上次选中的 tab
                    pendingTabSelect = true
                    // The old tabs and pages are removed first so that setupViewPager and
                    // initFragment only add the new ones.
                    tabInfos.clear()
                    fragments.clear()
                    tabLayout.removeAllTabs()

                    tabInfos = tabs
                    // initFragment must run first, because setupViewPager sizes the pager and
                    // builds the tabs from what it produced.
                    initFragment()
                    setupViewPager()
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_main_up_home

    override fun readArguments() {}

    override fun getEventId(eventId: String?): String {
        // Every event id from this screen gets the "M1_" prefix.
        return "M1_$eventId"
    }

    override fun getFragmentName(): String? = "首页"

    override fun getSearchViewBinding(): IncludeUpHomeTabSearchNewBinding = binding.searchView

    override fun initView() {
        // The adapter and headerHeight are set up before loadHomeTabs, because initFragment adds
        // pages to pagerAdapter and passes headerHeight to each one.
        if (!isAdded) return
        initRxBus()

        pagerAdapter = HMFragmentPagerAdapter(true, childFragmentManager)
        binding.searchView.ivQrCode.visibility = View.GONE
        binding.searchView.rlSearch.visibility = View.VISIBLE

        headerHeight = DisplayUtils.getStatusBarHeight(resources) + SizeUtils.dp2px(84f)
        loadHomeTabs(false)
    }

    fun initRxBus() {
        // 用户事件
        mDisposableLogin = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java)
            .subscribe {
                loadHomeTabs()
            }

        // Jump requests from elsewhere arrive on the sticky stream. The work is posted to the
        // pager so it runs on the pager's message queue. A non-empty id is matched against each
        // tab's locationId; otherwise pos is used, but only if it is a valid adapter index.
        mDisposableHomeTab = RxBus.getDefault().toObservableSticky(UpHomeTabItemEvent::class.java)
            .subscribe { event ->
                try {
                    viewPager.post {
                        if (!event.id.isNullOrEmpty()) {
                            checkTabById(event.id!!)
                        } else {
                            if (CollectionUtil.isValidIndex(pagerAdapter?.items, event.pos)) {
                                viewPager.currentItem = event.pos
                            }
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        // The message refresh runs on every visibility change. The header style is re-applied
        // whenever the screen comes back into view after the first time.
        super.onShownChanged(isShown, isFirstShown)
        kotlin.runCatching {
            MessageMagic.getInstance().refreshMessage(mActivity)
            if (!isFirstShown && isShown) {//非第一次页面展示
                setSearchViewAlpha()
            }
        }
        // When the screen is shown again and the user is logged in, the dialog is shown only if
        // the controller is already enabled. The controller is then enabled, so a disabled
        // controller only becomes active on this pass.
        if (isShown && !isFirstShown) {
            if (UserMagic.getInstance().isLoggedIn()) {
                if (NewNewIndexDialogController.getInstance().isEnabled()) {
                    NewNewIndexDialogController.getInstance()
                        .refreshUserAndShow(mActivity, 7)
                }
                NewNewIndexDialogController.getInstance().isEnabled = true
            }
        }
        // The floating ad uses the key "1". It is dismissed whenever the screen is hidden after
        // its first display.
        FloatingImageAdManager.showAd(mActivity, isShown, binding.flContainer, "1")
        if (!isFirstShown && isShown.not()) {
            FloatingImageAdManager.dismiss("1")
        }
    }

    override fun setupViewPager() {
        if (adapterAttached) {
            viewPager.adapter = pagerAdapter
        } else {
            pagerAdapter?.notifyDataSetChanged()
        }
        // The limit equals the number of tabs, so every page is kept alive while the user switches
        // between them.
        viewPager.offscreenPageLimit = tabInfos.size
        tabInfos.forEachIndexed { index, info ->
            val tab = tabLayout.newTab()
            setupTabView(tab, info, index)
            updateTabStyle(tab, false)
            tabLayout.addTab(tab)
            // If more than one entry is flagged isSelect, the last flagged one decides
            // currentTabIndex.
            if (info.isSelect) {
                currentTabIndex = index
            }
            if (info.id == "10") {
                rankTabView = tab.customView
            }
        }

        // The old listeners are removed so that repeated reloads do not stack duplicate callbacks.
        tabLayout.clearOnTabSelectedListeners()
        viewPager.clearOnPageChangeListeners()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Every tab selection, whether from a tap or from onPageSelected, goes through
                // checkFragment, which can send the selection back for placeholder pages.
                checkFragment(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Resets the unselected tab to its normal style and its 0.9 scale.
                updateTabStyle(tab, false)
            }
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                try {
                    // Only handles scrolling between the current page and one neighbour: position
                    // equals currentItem (moving toward the next page) or currentItem - 1 (moving
                    // back).
                    if (viewPager.currentItem - position < 0) return
                    if (viewPager.currentItem - position > 1) return

                    //滑动过程中的缩放比例。
                    Log.e(
                        "onPageScrolled==",
                        "${viewPager.currentItem} $position ${abs(viewPager.currentItem - position)} $positionOffset $positionOffsetPixels"
                    )
                    HandlerTool.instance().post {
                        try {
                            val leftIndex = viewPager.currentItem
                            // Despite its name, leftIndex is always the current item, and
                            // rightIndex is the neighbour being revealed. Example: current item 2,
                            // position 2, offset 0.4 gives rightIndex 3, with tab 2 at scale 0.96
                            // and tab 3 at 0.94.
                            val rightIndex = if (position == leftIndex) {
                                leftIndex + 1
                            } else {
                                leftIndex - 1
                            }
                            // Moving back, positionOffset is measured from the previous page.
                            // Example: current item 2, position 1, offset 0.7 gives tab 2 a scale
                            // of 0.97 and tab 1 a scale of 0.93.
                            if (leftIndex > rightIndex) {//从右往左滑动
                                tabLayout.getTabAt(leftIndex)?.run {
                                    customView?.run {
                                        scaleY = 0.9f + positionOffset * 0.1f
                                        scaleX = 0.9f + positionOffset * 0.1f
                                    }
                                }
                                tabLayout.getTabAt(rightIndex)?.run {
                                    customView?.run {
                                        scaleY = 1f - positionOffset * 0.1f
                                        scaleX = 1f - positionOffset * 0.1f
                                    }
                                }
                            } else {// 从左往右滑动
                                tabLayout.getTabAt(leftIndex)?.run {
                                    customView?.run {
                                        scaleY = 1f - positionOffset * 0.1f
                                        scaleX = 1f - positionOffset * 0.1f
                                    }
                                }
                                tabLayout.getTabAt(rightIndex)?.run {
                                    customView?.run {
                                        scaleY = 0.9f + positionOffset * 0.1f
                                        scaleX = 0.9f + positionOffset * 0.1f
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                //滑动结束，选中指定位置后。
                try {
                    // Keeps the tab bar in step with the pager. The click report and page view are
                    // skipped once after checkTabById sets isIgnoreReportStatistics, and the flag
                    // is then cleared.
                    tabLayout.selectTab(tabLayout.getTabAt(position))
                    if (tabInfos.size > position && !isIgnoreReportStatistics) {
                        StatisticsMagic.getInstance().reportClick(mActivity, tabInfos[position].click_id)
                        reportPageView()
                    }
                    isIgnoreReportStatistics = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // The page view is reported from here only during the first setup; later changes are
        // reported by onPageSelected.
        selectDefaultTab()
        if (adapterAttached) {
            reportPageView()
        }
        adapterAttached = false
    }

    /**
     * 恢复上次选中的 tab
     */
    private fun selectDefaultTab() {
        // Priority order: a flagged entry keeps the index set in the tab loop, otherwise the tab
        // whose locationId matches pendingLocationId, otherwise 0. For example, if the pending id
        // now sits at index 3, index 3 is chosen; if it is gone, index 0 is chosen.
        val selectIndex = tabInfos.indexOfFirst { it.isSelect }
        if (selectIndex == -1) {
            if (pendingLocationId.isNullOrEmpty()) {
                currentTabIndex = 0
            } else {
                tabInfos.indexOfFirst { it.locationId == pendingLocationId }.run {
                    currentTabIndex = if (this == -1) {
                        0
                    } else {
                        this
                    }
                }
            }
        }
        tabLayout.getTabAt(currentTabIndex)?.let { tab ->
            updateTabStyle(tab, true)
            viewPager.currentItem = currentTabIndex
        }
        pendingTabSelect = false
    }

    /**
     * 数据埋点页面可见性
     */
    private fun reportPageView() {
        // Reads the title stored with the page in initFragment; nothing is sent when the index is
        // out of range.
        if (CollectionUtil.isValidIndex(pagerAdapter?.items, currentTabIndex)) {
            val currentTabName = pagerAdapter?.items?.get(currentTabIndex)?.title
            SensorsDataMagic.trackEventWithProperties(
                "home_page_view",
                SensorsDataMagic.SenorsDataProperties()
                    .putString("page_name", currentTabName)
            )
        }
    }


    /**
     * 设置自定义Tab样式（含多图标支持）
     */
    private fun setupTabView(
        tab: TabLayout.Tab?,
        tabInfo: BeanUpHomeTab.ShowInfoBean,
        index: Int
    ) {
        // Clipping is turned off so that content drawn past the tab's bounds stays visible.
        tab?.setCustomView(R.layout.item_tab_home)
        val titleView = tab?.customView?.findViewById<TextView>(R.id.tabTitle)
        val iconView = tab?.customView?.findViewById<ImageView>(R.id.tabIv)
        val tagView = tab?.customView?.findViewById<View>(R.id.tagIv)
        tab?.view?.clipToPadding = false
        tab?.view?.clipChildren = false

        // The tab's tag records how it renders: "0" is text only, "1" is an image tab, and "2" is
        // text that swaps to an image while selected. updateTabStyle, updateTabTextColors and
        // updateHeaderStyle all read it.
        tagView?.visibility = if (tabInfo.isOpen) View.VISIBLE else View.GONE

        // 根据 id 映射类型再处理
        when (tabInfo.id) {
            "5" -> { // 下载节
                loadTabIcon(iconView, tabInfo.act.fontImg)
                tab?.run {
                    tag = "1"
                }
            }
            "4" -> { // 特定渲染
                val icon = tabInfo.icon
                // When no icon URL is set, this branch falls back to a bundled image.
                if (icon.isNullOrEmpty()) {
                    iconView?.setImageResource(R.mipmap.ic_zzfl)
                } else {
                    loadTabIcon(iconView, icon)
                }
                tab?.run {
                    tag = "1"
                }
            }
            else -> {
                // With no icon, the name is shown as text. If textIcon is present, it is loaded
                // but hidden, and updateTabStyle reveals it only while the tab is selected.
                if (tabInfo.icon.isNullOrEmpty()) {
                    titleView?.text = tabInfo.name
                    if (tabInfo.textIcon.isNullOrEmpty()) {
                        tab?.run {
                            tag = "0"
                        }
                    } else {
                        loadTabIcon(iconView, tabInfo.textIcon)
                        iconView?.visibility = View.GONE
                        tab?.run {
                            tag = "2"
                        }
                    }
                } else {
                    loadTabIcon(iconView, tabInfo.icon)
                    tab?.run {
                        tag = "1"
                    }
                }
            }
        }
    }

    //缓存已下载的 Tab 图标，避免重复请求
    private val drawableCache = HashMap<String, Drawable>()

    /**
     * 加载 Tab 图标，支持静态图和 GIF 动画
     */
    private fun loadTabIcon(imageView: ImageView?, url: String?) {
        if (url.isNullOrEmpty() || imageView == null) return
        // 将 URL 作为视图标记，防止异步回调时串图
        imageView.tag = url

        val cachedDrawable = drawableCache[url]
        // On a cache hit the drawable is set at once, and a GIF is started again so it keeps
        // animating.
        if (cachedDrawable != null) {
            imageView.setImageDrawable(cachedDrawable)
            if (cachedDrawable is GifDrawable) {
                cachedDrawable.start() // 确保接着播
            }
            return
        }

        Glide.with(mActivity)
            .load(url)
            .into(object : CustomTarget<Drawable>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // 缓存图片
                    drawableCache[url] = resource
                    // The result is applied through a post on the view, after the tag check
                    // described above.
                    imageView.post {
                        if (imageView.tag == url) {
                            imageView.setImageDrawable(resource)
                            if (resource is GifDrawable) {
                                resource.start()
                            }
                        }
                    }
                }
            })
    }

    // 更新 Tab 选中样式
    private fun updateTabStyle(
        tab: TabLayout.Tab?,
        isSelected: Boolean,
        isUpdateScale: Boolean = true
    ) {
        val titleView = tab?.customView?.findViewById<TextView>(R.id.tabTitle)
        val iconView = tab?.customView?.findViewById<ImageView>(R.id.tabIv)
        // The render type set in setupTabView decides which styling below applies.
        val tabType = tab?.tag

        // 图标样式一致忽略，统一处理
        if (tabType == "1") {
            if (isSelected) {
                updateTabTextColors(searchViewLight)
            }
        } else {
            titleView?.setTextColor(Color.parseColor("#191B1F"))
            titleView?.paint?.isFakeBoldText = isSelected
            if (tabType == "2") {
                // For type "2", selection swaps the text for the loaded textIcon, and unselecting
                // swaps it back.
                titleView?.visibility = if (isSelected) View.GONE else View.VISIBLE
                iconView?.visibility = if (isSelected) View.VISIBLE else View.GONE
            }
        }

        if (isSelected) {
            setSearchViewAlpha()
        }
        // checkFragment passes false, leaving the selected tab's scale to the swipe animation in
        // onPageScrolled.
        if (isUpdateScale) {
            tab?.customView?.scaleY = if (isSelected) 1.0f else 0.9f
            tab?.customView?.scaleX = if (isSelected) 1.0f else 0.9f
        }
    }


    private fun updateTabTextColors(isLightMode: Boolean) {
        // 遍历所有Tab文本
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            val titleView = tab?.customView?.findViewById<TextView>(R.id.tabTitle)

            // In light mode every title is white; otherwise every title uses color_12.
            titleView?.setTextColor(if (isLightMode) Color.WHITE else resources.getColor(R.color.color_12))

            // 浅色模式且当前 Tab 为图片标签时添加文字阴影
            var bdhShadow = false
            // The shadow is added only in light mode while the current tab is an image tab; every
            // other case clears it. Example: light mode with a type "0" tab current gives white
            // text with no shadow.
            if (isLightMode) {
                val tabType = tabLayout.getTabAt(currentTabIndex)?.tag
                if (tabType == "1") {
                    bdhShadow = true
                    titleView?.setShadowLayer(
                        SizeUtils.dp2px(1f).toFloat(),
                        SizeUtils.dp2px(1f).toFloat(),
                        SizeUtils.dp2px(1f).toFloat(),
                        Color.parseColor("#4D000000")
                    )
                }
            }
            if (!bdhShadow) {
                titleView?.setShadowLayer(0f, 0f, 0f, 0)
            }

            titleView?.invalidate() // 强制刷新文本样式
        }
    }

    fun setSearchViewAlpha() {
        // Returns if currentTabIndex is outside fragments; tabInfos is then read at the same
        // index.
        if (!CollectionUtil.isValidIndex(fragments, currentTabIndex)) {
            return
        }

        val curFragment = fragments[currentTabIndex]
        // A full-screen page, flagged by its entry or reported by the page itself, styles the
        // header through setMainHeaderViewAlpha. An UpIndexFragment with no listener is given one
        // here so its scrolling drives updateHeaderStyle.
        if (curFragment is MainTabPageView) {
            // 兼容滚动。。。
            var isFullScreen = tabInfos[currentTabIndex].isFullScreen
            if (!isFullScreen && curFragment is MainTabFullPageView) {
                isFullScreen = curFragment.isFullScreened
            }
            if (isFullScreen) {
                if (curFragment is UpIndexFragment && curFragment.scrollListener == null) {
                    curFragment.setOnScrollListener { progress, _ ->
                        updateHeaderStyle(progress)
                    }
                }
                curFragment.setMainHeaderViewAlpha()
                return
            }
        }
        if (curFragment is MainWebViewFragment) {
            curFragment.setMainHeaderViewAlpha()
            return
        }

        // Every other page gets the opaque header style.
        updateHeaderStyle(1f)
    }

    fun backToTop() {
        if (CollectionUtil.isValidIndex(fragments, currentTabIndex)) {
            val curFragment = fragments[currentTabIndex]
            // Calls backToTop through each of the two interfaces the current page implements.
            if (curFragment is MainTabPageView) {
                curFragment.backToTop()
            }
            if (curFragment is MainTabBackTopView) {
                curFragment.backToTop()
            }
        }
    }

    // 更新UI
    private fun updateHeaderStyle(alpha: Float, topBgColor: Int = Color.WHITE) {
        // Progress at or below 0.5 selects the light look: a transparent top, light icons and
        // white tab text. Example: 0.3 gives the light look, and 0.8 gives the dark look.
        val isLightModeState = alpha <= 0.5
        try {
            val bdhBlack = Color.parseColor("#191B1F")
            val bdhWhite80 = Color.parseColor("#B3FFFFFF")

            // The hint colour is changed only when ApiDomain reports neither a custom hint nor a
            // custom style.
            if (!ApiDomain.getInstance().isCustomSearchHint() && !ApiDomain.getInstance().isCustomSearchStyle()) {
                binding.searchView.vst.setTextColor(if (isLightModeState) bdhWhite80 else Color.parseColor("#93999F"), 12f)
            }
            binding.searchView.llSearch.setBackgroundResource(if (isLightModeState) R.drawable.shape_white_80_co30 else R.drawable.shape_191b1f_str2_co30)
            val topColor = if (isLightModeState) {
                mActivity.getColor(R.color.transparent)
            } else {
                // A colour of 0 from a page is treated as white.
                if (topBgColor == 0) Color.WHITE else topBgColor
            }
            binding.llTop.setBackgroundColor(topColor)

            // 默认为深色，处理浅色切换逻辑
            binding.searchView.ivQrCode.setColorFilter(if (isLightModeState) bdhWhite80 else bdhBlack)

            binding.searchView.ivSearch.setImageResource(if (isLightModeState) R.mipmap.ic_search_tran else R.mipmap.ic_search_black)
            binding.searchView.ivMessage.setImageResource(if (isLightModeState) R.mipmap.ic_home_inform_white else R.mipmap.ic_home_inform)
            binding.searchView.ivMyGame.setImageResource(if (isLightModeState) R.drawable.ic_up_download_center_home_white else R.drawable.ic_up_download_center_home_new)

            searchViewLight = isLightModeState
            updateTabTextColors(isLightModeState)
            // A selected type "2" tab reloads its image. In light mode it uses bgOpenIcon when the
            // page is a MainTabFullPageView with isOpenTopBg set and that icon is non-empty;
            // otherwise it uses textIcon. The URL cache keeps repeated loads from refetching.
            if (tabLayout.getTabAt(currentTabIndex)?.tag == "2") {
                val iconView = tabLayout.getTabAt(currentTabIndex)?.customView?.findViewById<ImageView>(R.id.tabIv)
                if (iconView != null) {
                    var loadUrl = if (isLightModeState) {
                        val pageView = fragments[currentTabIndex] as? MainTabFullPageView
                        if (pageView != null && pageView.isOpenTopBg) {
                            val bgOpenIcon = tabInfos[currentTabIndex].bgOpenIcon
                            if (bgOpenIcon.isNullOrEmpty()) tabInfos[currentTabIndex].textIcon else bgOpenIcon
                        } else {
                            tabInfos[currentTabIndex].textIcon
                        }
                    } else {
                        tabInfos[currentTabIndex].textIcon
                    }
                    loadTabIcon(iconView, loadUrl)
                }
            }
            // While shown, dark status bar icons are requested only when the top colour is exactly
            // white, so a transparent or coloured top turns them off. While hidden, they are
            // always requested.
            if (isShown) {
                ActivityUtils.setStatusBarLightMode(mActivity, topColor == Color.WHITE)
            } else {
                ActivityUtils.setStatusBarLightMode(mActivity, true)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    fun checkFragment(position: Int) {
        // A placeholder page is never displayed. Its tab opens the act jumpUrl in a web view, or
        // else runs tabAction, or else shows an error toast. The previously current tab is then
        // reselected. Because pager changes are forwarded to the tab bar, reaching such a page by
        // swiping takes this same path.
        val isEmpty = fragments.getOrNull(position) is EmptyFragment
        if (isEmpty) {
            if (CollectionUtil.isValidIndex(tabInfos, position)) {
                val jumpUrl = tabInfos[position].act?.jumpUrl
                if (!jumpUrl.isNullOrEmpty()) {
                    WebViewActivity.startNoToolBar(mActivity, jumpUrl)
                } else if (tabInfos[position].tabAction != null) {
                    ActionUtils.handleAction(mActivity, tabInfos[position].tabAction)
                } else {
                    ToastUtils.show(mActivity, "配置出错了")
                }
            }
            tabLayout.getTabAt(currentTabIndex)?.run {
                tabLayout.selectTab(this)
            }
        } else {
            // For a real page, the index is stored, and the tab's locationId is remembered unless
            // a rebuild is in progress. The pager then scrolls smoothly to the page and the page
            // is marked visible.
            currentTabIndex = position
            if (!pendingTabSelect && CollectionUtil.isValidIndex(tabInfos, position)) {
                pendingLocationId = tabInfos[position].locationId
            }
            viewPager.setCurrentItem(position, true)
            tabLayout.getTabAt(position)?.run {
                updateTabStyle(this, true, false)
            }
            fragments.getOrNull(position)?.userVisibleHint = true
        }
        // Runs in both cases so the header matches whichever page is current.
        setSearchViewAlpha()
    }

    /**
     * 通过tab id 查询指定tab
     *
     * @param tabId
     */
    fun checkTabById(tabId: String) {
        // Marks the coming page change so onPageSelected skips its statistics report, then finds
        // the page by locationId.
        isIgnoreReportStatistics = true
        viewPager?.currentItem = tabInfos.indexOfFirst { it.locationId == tabId }
    }

    /**
     * 检查当前是否需要定位到指定Tab
     */
    fun checkDefaultTab() {
        // Jumps to the first entry flagged isSelect, if any.
        val selectInfo = tabInfos.firstOrNull { it.isSelect }
        if (selectInfo != null) {
            checkTabById(selectInfo.locationId)
        }
    }

    fun initFragment() {
        // Clears the adapter but not fragments; callers empty fragments themselves before calling
        // this.
        pagerAdapter.clear()
        pagerAdapter.notifyDataSetChanged()
        for (tabInfo in tabInfos) {
            // Each page gets its own listener that feeds scroll progress and background colour
            // into updateHeaderStyle. Only ids "4", "5" and the default branch attach it.
            val scrollListener = OnScrollListener { progress, bgColor ->
                updateHeaderStyle(progress, bgColor)
            }
            var fragment: BaseSensorsDataFragment? = null
            when (tabInfo.id) {
                "1" -> {  //分类
                    fragment = UpClassifyHomeTabSelectNewFragment.newInstance(headerHeight)
                }
                "2" -> {  //游戏大厅
                    fragment = UpHomeTabNewGameConFragment.newInstance(headerHeight)
                }
                "4" -> {  //周常福利
                    fragment = MainHomeWeekWealFragment.newInstance(headerHeight).apply {
                        setOnScrollListener(scrollListener)
                    }
                }
                "5" -> {  //下载节
                    // For id "5", actType picks the page. Type 3 and any unknown type get a
                    // placeholder, which checkFragment turns into a link or action instead of a
                    // page.
                    fragment = when (tabInfo.act.actType) {
                        1 -> {
                            MainHomeDownActFragment.newInstance(tabInfo.act, headerHeight)
                        }

                        2 -> {
                            MainHomeDownActSecFragment.newInstance(tabInfo.act, headerHeight)
                        }

                        3 -> {
                            EmptyFragment.newInstance(headerHeight)
                        }

                        5 -> {
                            MainWebViewFragment.newInstance(
                                tabInfo.act.jumpUrl,
                                tabInfo.isFullScreen,
                                headerHeight,
                                tabInfo.bgColor
                            )
                        }

                        else -> EmptyFragment.newInstance(headerHeight)
                    }?.apply {
                        setOnScrollListener(scrollListener)
                    }
                }
                "6" -> { //占位页
                    fragment = EmptyFragment.newInstance(headerHeight)
                }
                "9" -> { //云游戏
                    fragment = HomePcCloudGameFragment.newInstance(headerHeight)
                }
                "10" -> {// 新排行榜
                    fragment = MainHomeRankTabFragment.newInstance(headerHeight)
                }
                "20" -> { // 新游戏/回归.
                    fragment = HomeNewOrReturnFragment.newInstance(headerHeight)
                }
                else -> {
                    // Any id not listed above gets an UpHomeIndexFragment built from the entry's
                    // id, extraId and full-screen flag.
                    fragment = UpHomeIndexFragment.newInstance(
                        tabInfo.id,
                        tabInfo.extraId,
                        tabInfo.isFullScreen,
                        headerHeight
                    ).apply {
                        setOnScrollListener(scrollListener)
                    }
                }
            }
            // Only non-null pages are added. The tab name becomes the adapter title that
            // reportPageView reads.
            fragment?.let {
                pagerAdapter.addItem(it, tabInfo.name)
                fragments.add(it)
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理缓存
        drawableCache.clear()
        RxBus.unsubscribe(mDisposableLogin)
        RxBus.unsubscribe(mDisposableHomeTab)
    }

    override fun isLazyLoad(): Boolean {
        // Returns true, so the base class is told to load this fragment lazily.
        return true
    }

}
