/*
 * Shows a game category screen: a pull-down drawer lists categories on the left and their
 * selectable items on the right, and a tab pager below holds one SecondClassifyFragment per sort
 * option. onCreate requests all category data. onCateDataLoaded then stores the size and sort
 * lists, builds the drawer through initCateLayout and builds the tabs through initFragments.
 * Choices made in the drawer, the size filter popup and the tabs are kept in selectedItems,
 * selectedSize and the current page. refreshFragment copies them into the visible fragment before
 * asking it to reload, and the end of the drawer's closing animation is where the title and the
 * list pick up a new category choice.
 */
package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.adapter.SecondClassifyDrawLeftAdapter
import com.a3733.cwbgamebox.adapter.SecondClassifyDrawRightAdapter
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.ui.home.classify.SecondClassifyNewActivity
import com.a3733.cwbgamebox.widget.rvmanager.ScrollTopLayoutManager
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.UpGameMoreData
import com.a3733.gamebox.databinding.ActivitySecondClassifyBinding
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.ui.manage.AppManagerActivity
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.util.DrawableUtil
import com.a3733.gamebox.util.MainPreManager
import com.a3733.gamebox.util.anim.AnimationUtil
import com.a3733.gamebox.util.jk.MyOnTabSelectedListener
import com.a3733.gamebox.widget.NoScrollViewPager
import com.a3733.gamebox.widget.pop.UpGameFilterPopupView
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

/**
 * Hosts the category drawer, the size filter and the sorted game tabs. The companion launchers
 * open SecondClassifyNewActivity instead, passing extras named id, child_id, number, title and
 * boolean, while initIntentData here reads key, value and tabPos.
 */
@SuppressLint("UseCompatLoadingForDrawables")
class SecondClassifyActivity : BaseVBTabActivity<ActivitySecondClassifyBinding>() {
    // 来源
    var from: String? = null
    lateinit var adapter: UpGameListAdapter
    /**
     * True while the right list is moving because of a tap or a scroll started in code, so
     * onScrolled leaves the left selection alone. It drops back to false once the right list
     * settles in SCROLL_STATE_IDLE.
     */
    private var isClickScrolling = false//标记是用户还是点击滑动的
    private var initialTabPos = 0
    /**
     * Pixel height handed to the drawer's show and hide animations; it is computed in onCreate.
     */
    private var maxContentHeight = 0
    private var filterPopup: UpGameFilterPopupView? = null
    /**
     * Size picked in the filter popup. While it is null, refreshFragment falls back to the first
     * entry of sizeList.
     */
    private var selectedSize: UpGameMoreData.SortBean? = null

    private var leftAdapter: SecondClassifyDrawLeftAdapter? = null
    private lateinit var rightAdapter: SecondClassifyDrawRightAdapter
    /**
     * Category id read from the intent; initCateLayout preselects the left entry whose id matches
     * it, and value likewise pre-checks the matching right item.
     */
    var key: String? = null
    var value: String? = ""
    var cateId: String? = null
    var title: String? = null
    var params = HashMap<String, String>()
    private val defaultTitle = "分类 · 找游戏"
    /**
     * Checked drawer items in insertion order. The right adapter's click callback replaces the
     * whole set, and both the title and selectedIds are built by walking it.
     */
    private var selectedItems: MutableSet<BeanClassifyCateAll.CategoryItem> = LinkedHashSet()
    /**
     * Both lists are filled once from the category response. sizeList feeds the filter popup and
     * sizeId, and sortList lines up index for index with the tabs created from the same sort_list.
     */
    private val sizeList = ArrayList<UpGameMoreData.SortBean>()
    private val sortList = ArrayList<UpGameMoreData.SortBean>()

    companion object {

        @JvmStatic
        fun start(context: Context, key: String?, value: String?) {
            startWithAllCate(context, key, value)
        }


        @JvmStatic
        fun start(
            context: Context,
            key: String?,
            value: String?,
            isFilter: Int,
            title: String?,
            isTitleNeedChange: Boolean
        ) {
            startNewClassify(context, key, value, isFilter, title, isTitleNeedChange)
        }


        @JvmStatic
        fun startWithAllCate(context: Context, key: String?, value: String?) {
            // Passes an empty id, filter number 0, the all-categories title and a title-change
            // flag of true; the key argument itself is not forwarded.
            startNewClassify(
                context,
                "",
                value,
                0,
                context.resources.getString(R.string.all_cate),
                true
            )

        }

        @JvmStatic
        fun startNewClassify(
            context: Context,
            key: String?,
            value: String?,
            isFilter: Int,
            title: String?,
            isTitleNeedChange: Boolean = false
        ) {
            Log.i(
                "",
                " start  $key  $value  $isFilter  $isTitleNeedChange"
            )
            // The extras id, child_id, number, title and boolean carry key, value, isFilter, title
            // and isTitleNeedChange, in that order.
            val intent = Intent(context, SecondClassifyNewActivity::class.java)
            intent.putExtra("id", key)
            intent.putExtra("child_id", value)
            intent.putExtra("number", isFilter)
            intent.putExtra("title", title)
            intent.putExtra("boolean", isTitleNeedChange)
            ActivityUtils.startActivity(context, intent)
        }
    }

    /**
     * Marks a left entry as selected and scrolls the right list to the same index. It also sets
     * the flag so that the scroll this starts does not overwrite the left selection on the way.
     */
    private fun scrollToCate(pos: Int) {
        leftAdapter?.selectedPosition = (pos)
        binding.rightRecyclerView.smoothScrollToPosition(pos)
        updateLeftBackground(pos)
        isClickScrolling = true
    }

    /**
     * Stores the chosen size and shows its title on the filter entrance, or the generic game size
     * label when the unlimited option is chosen. It then reloads the current page with the new
     * size.
     */
    private fun onSizeSelected(sortBean: UpGameMoreData.SortBean) {
        selectedSize = sortBean
        if (getString(R.string.unlimit) == sortBean.title) {
            binding.filterEntranceTv.text = getString(R.string.game_size)
        } else {
            binding.filterEntranceTv.text = sortBean.title
        }
        refreshFragment(viewPager.currentItem)
    }

    private fun onTitleClick() {
        showAllCate()
    }

    private fun onCateLayoutClick() {
        hideAllCate()
    }

    private fun onSearchClick() {
        openSearch()
    }

    private fun onMyGameClick() {
        AppManagerActivity.start(mActivity, 0)
    }

    private fun onFilterEntranceClick() {
        val filterEntrance = binding.filterEntrance
        showFilterPopup(filterEntrance)
    }

    /**
     * Clears both the right adapter's checks and the local set and resets the title at once. The
     * list itself only reloads when the drawer is hidden, because refreshFragment runs at the end
     * of hideAllCate's animation.
     */
    private fun onResetClick() {
        rightAdapter.reset()
        selectedItems.clear()
        updateTitle()
    }

    private fun onConfirmClick() {
        hideAllCate()
    }

    private fun onCateCloseClick() {
        hideAllCate()
    }

    private fun onBackClick() {
        onBackPressed()
    }

    /**
     * Copies the size and sort lists before building the drawer and the tabs, because
     * initFragments and refreshFragment read sizeList and sortList. Null parts of the response are
     * skipped, which leaves the matching list empty.
     */
    private fun onCateDataLoaded(data: BeanClassifyCateAll?) {
        val cateList = data?.data?.list
        data?.data?.size_list?.let { sizeList.addAll(it) }
        data?.data?.sort_list?.let { sortList.addAll(it) }
        initCateLayout(cateList)
        initFragments(data?.data?.sort_list)
    }

    /**
     * Does nothing when pos has no matching sort entry or page. Otherwise it gives the fragment at
     * pos the joined selected ids and the sort id at the same index. The size id comes from
     * selectedSize, else the first size, else an empty string, and then refresh is called.
     * Example: with no size chosen and sizeList ids [10, 20], sizeId becomes 10.
     */
    fun refreshFragment(pos: Int) {
        if (pos !in sortList.indices || pos >= pagerAdapter.count) return
        val ids = selectedIds
        val fragment = pagerAdapter.getItem(pos) as? SecondClassifyFragment
        fragment?.ids = ids
        fragment?.sortId = sortList.get(pos).id
        if (selectedSize == null) {
            if (CollectionUtils.isEmpty(sizeList)) {
                fragment?.sizeId = ""
            } else {
                fragment?.sizeId = sizeList[0].id
            }
        } else {
            fragment?.sizeId = selectedSize?.id.toString()
        }

        fragment?.refresh()
    }

    /**
     * Rebuilds the left panel background in color_f9 with one 12dp rounded corner. When pos is the
     * last left entry, a second 12dp corner is rounded as well.
     */
    private fun updateLeftBackground(pos: Int) {
        val isLast = leftAdapter != null && pos == leftAdapter!!.itemCount - 1
        val drawable: Drawable = if (isLast) {
            DrawableUtil.createCornerDrawable(
                mActivity.resources.getColor(R.color.color_f9), 0f,
                DisplayUtils.dp2px(12f),
                DisplayUtils.dp2px(12f), 0f
            )
        } else {
            DrawableUtil.createCornerDrawable(
                mActivity.resources.getColor(R.color.color_f9), 0f,
                DisplayUtils.dp2px(12f), 0f, 0f
            )
        }
        binding.viewLeft.background = drawable
    }

    /**
     * Joins the titles of the checked items with a middle dot, so items Action and RPG give
     * Action·RPG. With nothing checked, the title returns to defaultTitle.
     */
    private fun updateTitle() {
        if (selectedItems.isNotEmpty()) {
            val key = StringBuffer()
            selectedItems.forEachIndexed { index, item ->
                if (index == selectedItems.size - 1) {
                    key.append(item.title)
                } else {
                    key.append(item.title).append("·")
                }
            }
            binding.tvTitle.text = key.toString()
        } else {
            binding.tvTitle.text = defaultTitle
        }
    }

    /**
     * Dims the screen with a half-black background, shows the drawer and slides its content in.
     * The scroll to the selected category is posted so that it runs after the drawer has been laid
     * out.
     */
    fun showAllCate() {
        binding.allCateLayout.setBackgroundResource(R.color.color_half_black)
        binding.allCateLayout.visibility = View.VISIBLE
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(AnimationUtil.createShowAnimation(maxContentHeight))
        binding.cateAnimChildLayout.startAnimation(animationSet)
        if (leftAdapter != null) {
            val selectPos = leftAdapter!!.selectItem
            binding.rightRecyclerView.post { scrollToCate(selectPos) }
        }
    }

    /**
     * Shows a toast and stops when no size data arrived. Otherwise the popup is built on the first
     * tap only and shown again on later taps.
     */
    private fun showFilterPopup(filterEntrance: View) {
        if (CollectionUtils.isEmpty(sizeList)) {
            ToastUtils.show(mActivity, "未获取到筛选数据")
            return
        }
        if (filterPopup == null) {
            filterPopup = XPopup.Builder(mActivity)
                .atView(filterEntrance)
                .dismissOnTouchOutside(true)
                .hasShadowBg(false)
                .offsetY(DisplayUtils.dp2px(10f))
                .setPopupCallback(object : SimpleCallback() {
                    // Turns the arrow on the filter entrance upward while the popup is open, and
                    // back down when it is dismissed.
                    override fun onShow(popupView: BasePopupView?) {
                        super.onShow(popupView)
                        binding.filterEntranceTv.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            mActivity.resources.getDrawable(R.mipmap.ic_game_cate_arrow_up),
                            null
                        )
                    }

                    override fun onDismiss(popupView: BasePopupView?) {
                        super.onDismiss(popupView)
                        binding.filterEntranceTv.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            mActivity.resources.getDrawable(R.mipmap.ic_game_cate_arrow_down),
                            null
                        )
                    }
                })
                .asCustom(
                    UpGameFilterPopupView(
                        mActivity,
                        sizeList
                    ) { sortBean -> onSizeSelected(sortBean) }) as UpGameFilterPopupView
        }
        filterPopup?.show()


    }

    /**
     * Removes the dim at once and slides the drawer out. Only when the animation ends does it hide
     * the layout, rebuild the title and reload the current page. A category change made through
     * confirm, close, back or an item click therefore reaches the list here.
     */
    private fun hideAllCate() {
        val animationSet = AnimationSet(true)
        binding.allCateLayout.setBackgroundResource(0)
        animationSet.addAnimation(AnimationUtil.createHideAnimation(maxContentHeight))
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                binding.allCateLayout.visibility = View.GONE
                updateTitle()
                refreshFragment(viewPager.currentItem)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        binding.cateAnimChildLayout.startAnimation(animationSet)
    }

    /**
     * Comma-joined ids of the checked items in set order; for example, ids 3 and 7 give 3,7. An
     * empty set yields an empty string.
     */
    private val selectedIds: String
        get() {
            // 遍历获取 选中的分类 的ID
            val key = StringBuffer()
            if (selectedItems.isNotEmpty()) {
                selectedItems.forEachIndexed { index, item ->
                    if (index == selectedItems.size - 1) {
                        key.append(item.id)
                    } else {
                        key.append(item.id).append(",")
                    }
                }
            } else {
                key.append("")
            }
            return key.toString()
        }

    private fun openSearch() {
        SearchActivity.startOutWord(mActivity,
            getString(R.string.search_for_it)
        )
    }

    /**
     * Shows the drawer open on the first visit only, using a stored flag that is cleared right
     * after it is read. It then wires up the left list, the right list and the scroll syncing
     * between them, and loads the categories into both.
     */
    private fun initCateLayout(list: List<BeanClassifyCateAll.Category>?) {
        val isFirstEnter =
            SharedPreferMagic.getInstance().getBoolean("is_first_enter_second_classify", true)
        if (isFirstEnter) {
            binding.allCateLayout.visibility = View.VISIBLE
        }
        SharedPreferMagic.getInstance().setBoolean("is_first_enter_second_classify", false)
        binding.leftRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        leftAdapter = SecondClassifyDrawLeftAdapter(mActivity)
        leftAdapter!!.isEnableFooter = false
        binding.leftRecyclerView.adapter = leftAdapter
        // Tapping a left entry scrolls both lists to it and sets isClickScrolling, so the right
        // list's own scroll does not reselect entries as it passes them.
        leftAdapter?.setOnSelectListener { pos, _ ->
            binding.rightRecyclerView.smoothScrollToPosition(pos)
            binding.leftRecyclerView.smoothScrollToPosition(pos)
            isClickScrolling = true
            updateLeftBackground(pos)
        }
        binding.rightRecyclerView.layoutManager = ScrollTopLayoutManager(mActivity)
        rightAdapter = SecondClassifyDrawRightAdapter(mActivity)
        rightAdapter.isEnableFooter = false
        // Clicking a right item hands over the full checked set, which replaces selectedItems. It
        // then closes the drawer so that the title and the list update.
        rightAdapter.setOnClildItemClickListener { set ->
            selectedItems = set
            hideAllCate()
        }
        binding.rightRecyclerView.adapter = rightAdapter
        binding.rightRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (isClickScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isClickScrolling = false
                }
            }


            // When the user scrolls the right list, the left selection follows the first visible
            // group. If that group's bottom edge is above half its height, more than half of it
            // has left the screen, so the next group is selected instead. For a 200px group whose
            // bottom is at 80px, 80 < 100 moves the selection to firstItem + 1. When the first
            // visible group is already the last one, nothing changes.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!isClickScrolling) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    var firstItem = layoutManager.findFirstVisibleItemPosition()
                    val firstVisibleChild = layoutManager.findViewByPosition(firstItem)
                    if (firstVisibleChild != null) {
                        if (firstVisibleChild.bottom < firstVisibleChild.height / 2 && firstItem >= 0) {
                            if (firstItem >= layoutManager.itemCount - 1) {
                                return
                            }
                            firstItem += 1
                            leftAdapter?.selectedPosition = (firstItem)
                        } else {
                            leftAdapter?.selectedPosition = (firstItem)
                        }
                        binding.leftRecyclerView.smoothScrollToPosition(firstItem)
                        updateLeftBackground(firstItem)
                    }
                }
            }
        })

        try {
            // The first category in the response is left out of both lists. For an empty list,
            // subList(1, 0) throws, the catch below absorbs it, and both adapters stay empty.
            val subList =
                if (list != null) list.subList(1, list.size) else null
            leftAdapter?.addItems(subList, true)
            rightAdapter.addItems(subList, true)
            if (subList != null && subList.isNotEmpty()) {
                for (i in subList.indices) {
                    // Preselects the left entry whose id equals key. isClickScrolling stays false,
                    // so the scroll listener keeps the left selection in step as the right list
                    // moves.
                    if (key == subList[i].id.toString()) {
                        leftAdapter?.selectedPosition = i
                        binding.rightRecyclerView.smoothScrollToPosition(i)
                        updateLeftBackground(i)
                        isClickScrolling = false
                    }
                    if (subList[i].list.isNotEmpty()) {
                        for (item in subList[i].list) {
                            // Checks only the items whose id equals value and adds them to
                            // selectedItems; updateTitle below then shows their titles.
                            item.isChecked = value == item.id.toString()
                            if (value == item.id.toString()) {
                                selectedItems.add(item)
                            }
                        }
                    }
                }
                updateTitle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Adds one fragment and one tab title per sort entry. Every fragment starts with value as its
     * ids, the first sort id and the first size id, and refreshFragment swaps in the tab's own
     * sort id when a page is selected. Nothing is created when the list is null or empty.
     */
    private fun initFragments(list: List<UpGameMoreData.SortBean>?) {
        if (!CollectionUtils.isEmpty(list)) {
            list?.forEachIndexed{index, item ->
                var fragment = SecondClassifyFragment()
                fragment?.ids = value.toString()
                fragment?.sortId = list[0].id
                fragment?.sizeId =
                    if (CollectionUtils.isEmpty(sizeList)) "" else sizeList[0].id
                fragment?.vPosition = index
                pagerAdapter.addItem(fragment, item.title)
            }
            // The tab bar is only made visible once at least one sort tab exists.
            tabLayout.visibility = View.VISIBLE
            setupViewPager()
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    refreshFragment(position)
                }
            })
            viewPager.currentItem = 0
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_second_classify
    }

    override fun initIntentData() {
        // value defaults to an empty string when the extra is absent, and that string is what
        // initFragments gives each fragment as its ids.
        key = intent.getStringExtra("key")
        value = intent.getStringExtra("value")?: ""
        initialTabPos = intent.getIntExtra("tabPos", 0)
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // Each button ignores further clicks for one second after the first, so a double tap
        // cannot start two drawer animations or open two screens.
        RxView.clicks(binding.tvReset).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onResetClick() }
        RxView.clicks(binding.tvConfirm).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onConfirmClick() }
        RxView.clicks(binding.ivCateClose).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onCateCloseClick() }
        RxView.clicks(binding.ivBack).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onBackClick() }
        RxView.clicks(binding.tvTitle).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onTitleClick() }
        RxView.clicks(binding.allCateLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onCateLayoutClick() }
        RxView.clicks(binding.ivRightSearch).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onSearchClick() }
        RxView.clicks(binding.ivMyGame).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onMyGameClick() }
        RxView.clicks(binding.filterEntrance).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onFilterEntranceClick() }
    }

    /**
     * Back first closes an open drawer, which also applies the current selection; the activity
     * only finishes when the drawer is already closed.
     */
    override fun onBackPressed() {
        if (binding.allCateLayout.visibility == View.VISIBLE) {
            hideAllCate()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarImmersive()
        setToolbarLineViewVisibility(View.GONE)
        (viewPager as? NoScrollViewPager)?.setNoScroll(false)
        mPagerAdapter = HMFragmentPagerAdapter(supportFragmentManager)
        val statusBarHeight = DisplayUtils.getStatusBarHeight(resources)
        ViewUtil.setPaddingTop(binding.mainLayout, statusBarHeight)
        ViewUtil.setPaddingTop(binding.allCateLayout, statusBarHeight)
        // Drawer content height is 60% of the screen minus a 44dp bar and the status bar. For
        // example, a 2000px screen, 132px for 44dp at density 3 and a 75px status bar give 1200 -
        // 132 - 75 = 993px.
        maxContentHeight =
            (ScreenUtils.getScreenHeight() * 0.6f - DisplayUtils.dp2px(44f) - statusBarHeight).toInt()
        binding.viewLeft.background =
            DrawableUtil.createCornerDrawable(mActivity.resources.getColor(R.color.color_f9), 0f, DisplayUtils.dp2px(12f), 0f, 0f)
        binding.viewRightMask.background = DrawableUtil.createGradientDrawable(
            Color.parseColor("#00f9f9f9"),
            Color.parseColor("#f9f9f9")
        )
        val radius = DisplayUtils.dp2px(12f).toFloat()
        binding.cateAnimLayout.setRadius(0f, 0f, radius, radius)
        initListener()
        // Everything that depends on category data is built in onCateDataLoaded once this request
        // answers.
        MainPreManager.getInstance().getClassifyCateAll(
            mActivity
        ) { data -> onCateDataLoaded(data) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the size popup, but only if it was ever created.
        if (filterPopup != null) {
            filterPopup?.dismiss()
        }
    }

    /**
     * Attaches the pager, creates one custom tab per page and keeps tabs and pages in step both
     * ways. Swiping a page moves the tab indicator and selects the tab, and selecting a tab moves
     * the page and switches the title style between selected and normal.
     */
    override fun setupViewPager() {
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(position: Int) {
                tabLayout.getTabAt(position)?.select()
                refreshFragment(position)
            }
        })
        val count = pagerAdapter.count
        for (i in 0 until count) {
            // The first tab starts with the selected style because the pager opens on page 0.
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tablayout_item_simulator_zone))
            val tab = tabLayout.getTabAt(i)
            val tabView = tab?.customView
            var title = tabView?.findViewById<TextView>(R.id.tvTitle)
            title?.text = pagerAdapter.getPageTitle(i)
            title?.apply {
                if (i == 0) {
                    setTextAppearance(mActivity, R.style.tab_up_game_select_style)
                } else {
                    setTextAppearance(mActivity, R.style.tab_up_game_normal_style)
                }
            }
        }
        tabLayout.addOnTabSelectedListener(object : MyOnTabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Inflates the custom view when a tab has none, so that the title lookup below has
                // a view to search.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_simulator_zone)
                }
                val tabView = tab.customView
                val title = tabView?.findViewById<TextView>(R.id.tvTitle)
                title?.setTextAppearance(mActivity, R.style.tab_up_game_select_style)
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_simulator_zone)
                }
                val tabView = tab.customView
                val title = tabView?.findViewById<TextView>(R.id.tvTitle)
                title?.setTextAppearance(mActivity, R.style.tab_up_game_normal_style)
            }
        })
    }
}
