/*
 * Shows a list of games as tabs, one tab per sort option the server returns, with a popup filter
 * by game size above them. The launch extras pick the action code and category id, and the action
 * code picks which list request loadData makes. The server response fills sizeList and sortList
 * and builds one UpGameListFragment per sort entry. Changing the page or picking a size in the
 * popup then goes through refreshFragment, which pushes the current sort and size ids into that
 * page's fragment and reloads it.
 */
package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.UpGameMoreData
import com.a3733.gamebox.databinding.ActivityUpGameTabBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.ui.manage.AppManagerActivity
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.util.jk.MyOnTabSelectedListener
import com.a3733.gamebox.widget.NoScrollViewPager
import com.a3733.gamebox.widget.pop.UpGameFilterPopupView
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import org.json.JSONObject
import java.util.concurrent.TimeUnit

@SuppressLint("UseCompatLoadingForDrawables")
class UpGameTabActivity : BaseVBTabActivity<ActivityUpGameTabBinding>() {
    /**
     * Holds the entry last picked in the filter popup, which comes from sizeList. While it is
     * null, refreshFragment uses the first size entry instead.
     */
    private var selectedSort: UpGameMoreData.SortBean? = null
    private var categoryId: String? = null
    private var pageTitle: String? = null
    /**
     * Kept at 0 until initIntentData runs; after that it defaults to 3 when the launch intent
     * carries no "action" extra.
     */
    private var actionCode = 0

    private var filterPopup: UpGameFilterPopupView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_up_game_tab
    }

    /**
     * Adds the page title to the tracked activity name when one was passed, for example
     * "更多游戏列表页-Racing"; otherwise the bare name is used.
     */
    override fun getActName(): String {
        return if (!pageTitle.isNullOrEmpty()) {
            "更多游戏列表页-$pageTitle"
        } else {
            "更多游戏列表页"
        }
    }

    override fun initIntentData() {
        intent?.let {
            categoryId = it.getStringExtra("id")
            pageTitle = it.getStringExtra("title")
            actionCode = it.getIntExtra("action", 3)
        }
    }

    /**
     * Both lists are refilled on each successful response. Tabs are built from sortList and popup
     * choices from sizeList, so tab positions line up with sortList indices.
     */
    private val sizeList = ArrayList<UpGameMoreData.SortBean>()
    private val sortList = ArrayList<UpGameMoreData.SortBean>()

    @SuppressLint("CheckResult")
    private fun initListener() {
        // Each click stream uses throttleFirst, so extra taps within one second of the first are
        // dropped, which avoids opening a screen twice.
        RxView.clicks(binding.ivBack)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { finish() }
        RxView.clicks(binding.filterEntrance)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { showFilterPopup(binding.filterEntrance) }
        RxView.clicks(binding.ivRightSearch)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { openSearch() }
        RxView.clicks(binding.ivMyGame)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe {
                AppManagerActivity.start(mActivity, 0)
            }
    }

    private fun openSearch() {
        SearchActivity.startOutWord(mActivity, getString(R.string.search_for_it))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViewPager()
        setToolbarLineViewVisibility(View.GONE)

        (viewPager as? NoScrollViewPager)?.setNoScroll(false)
        mPagerAdapter = HMFragmentPagerAdapter(supportFragmentManager)

        // Pads the title bar down by the status bar height so the title is drawn below the status
        // bar.
        val h = DisplayUtils.getStatusBarHeight(resources)
        ViewUtil.setPaddingTop(binding.titleLayout, h)
        binding.tvTitle.text = if (!pageTitle.isNullOrEmpty()) {
            pageTitle
        } else {
            "更多游戏"
        }
        
        // The listeners and the retry hook are attached before the first request starts, so a
        // failed load can already be retried.
        initListener()
        setRetryListener()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the lazily built popup, if one exists, when the activity goes away.
        filterPopup?.dismiss()
    }

    override fun getSensorsProperties(): JSONObject {
        return SensorsDataMagic.SenorsDataProperties()
            .putString(
                "game_list_name",
                if (!pageTitle.isNullOrEmpty()) {
                    pageTitle
                } else {
                    "更多游戏列表页"
                }
            )
            .putString("referrer_page_name", sourceName)
    }

    override fun getPageName(): String {
        return "more_games_list_page_view"
    }

    /**
     * This runs once from onCreate and again from setupFragments once fragments exist. The loop
     * adds one custom tab per adapter page, with the first tab styled as selected.
     */
    override fun setupViewPager() {
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Moves the tab indicator smoothly while the user swipes between pages.
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(position: Int) {
                tabLayout.getTabAt(position)?.select()
                // Selecting a page also reloads its fragment, so it shows the sort for its own
                // position and the current size filter.
                refreshFragment(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })

        for (i in 0 until pagerAdapter.count) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tablayout_item_simulator_zone))
            val itemTV =
                tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tvTitle)
            itemTV?.text = pagerAdapter.getPageTitle(i)
            if (i == 0) {
                itemTV?.setTextAppearance(mActivity, R.style.tab_up_game_select_style)
            } else {
                itemTV?.setTextAppearance(mActivity, R.style.tab_up_game_normal_style)
            }
        }

        tabLayout.addOnTabSelectedListener(object : MyOnTabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab may not have the custom layout yet. Setting it first gives findViewById a
                // title view to restyle.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_simulator_zone)
                }
                val itemTV =
                    tab.customView?.findViewById<TextView>(R.id.tvTitle)
                itemTV?.setTextAppearance(mActivity, R.style.tab_up_game_select_style)
                // Tapping a tab moves the pager. That in turn fires onPageSelected, which
                // refreshes the fragment.
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_simulator_zone)
                }
                val itemTV =
                    tab.customView?.findViewById<TextView>(R.id.tvTitle)
                itemTV?.setTextAppearance(mActivity, R.style.tab_up_game_normal_style)
            }
        })
    }

    private var responseListener = object : ResponseListener<UpGameMoreData?>() {
        override fun onOk(data: UpGameMoreData?) {
            // A missing size list counts as a failure and shows an error in the empty layout. Even
            // then, the sort list below is still applied when present.
            if (data == null || data.data == null || CollectionUtils.isEmpty(data.data?.sizeList)) {
                binding.emptyLayout.onNg(true, "未获取到分类筛选项")
            } else {
                // Here sizeList is known to be non-empty, so the empty flag is false and the empty
                // layout gets hidden.
                binding.emptyLayout.onOk(
                    CollectionUtils.isEmpty(data.data?.sizeList),
                    getString(R.string.no_data)
                )
                binding.emptyLayout.visibility = if (CollectionUtils.isEmpty(data.data?.sizeList)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                sizeList.clear()
                data.data?.sizeList?.let { sizeList.addAll(it) }
            }

            // Runs on every successful response, whatever the size check found. A null sortList
            // leaves the tabs and fragments untouched.
            data?.data?.sortList?.let { dataList ->
                sortList.clear()
                sortList.addAll(dataList)

                setupFragments(dataList)
            }
        }

        override fun onNg(errCode: Int, errMsg: String?) {
            binding.emptyLayout.onNg(true, errMsg)
        }
    }

    private fun setRetryListener() {
        binding.emptyLayout.setOnRetryListener { loadData() }
    }

    /**
     * Creates one fragment per sort entry. Every fragment starts with the first sort's id and the
     * first size id, or "" when there are no sizes; refreshFragment later sets the sort for each
     * page's own position. For example, three sort entries give three tabs, all starting with
     * dataList[0].id.
     */
    private fun setupFragments(dataList: List<UpGameMoreData.SortBean>?) {
        if (!CollectionUtils.isEmpty(dataList)) {
            dataList?.forEachIndexed { index, sortBean ->
                val upGameListFragment = UpGameListFragment()
                upGameListFragment.actionCode = actionCode
                // Kotlin's toString on a null String gives the text "null", so a launch with no id
                // passes that text on.
                upGameListFragment.outId = categoryId.toString()
                upGameListFragment.sortId = dataList[0].id
                upGameListFragment.sizeId = if (CollectionUtils.isEmpty(sizeList)) {
                    ""
                } else {
                    sizeList[0].id
                }
                upGameListFragment.vPosition = index
                pagerAdapter.addItem(upGameListFragment, sortBean.title)
            }
            // The tab strip is shown only once at least one sort entry has produced a fragment.
            tabLayout.visibility = View.VISIBLE
            setupViewPager()
        }
    }

    private fun loadData() {
        // The same responseListener handles every branch below, so every endpoint must return
        // UpGameMoreData.
        binding.emptyLayout.startLoading(true)
        // Each action code has its own list endpoint; any other code uses the default one
        when (actionCode) {
            43 -> {
                HttpApi.getInstance().getMoreNewGames(this, 1, "1", "", "", responseListener)
            }

            44 -> {
                HttpApi.getInstance().getMoreTestGames(this, 1, "1", "", "", responseListener)
            }

            45 -> {
                HttpApi.getInstance().getMoreSlgGames(this, 1, "1", "", "", responseListener)
            }

            49 -> {
                HttpApi.getInstance().getMoreCompanyGames(this, categoryId, 1, "1", "", "", responseListener)
            }

            53 -> {
                HttpApi.getInstance().getMoreColumnGames(this, 1, "1", categoryId, "", "", responseListener)
            }

            else -> {
                HttpApi.getInstance().getMoreUpGames(this, 1, "1", categoryId, "", "", responseListener)
            }
        }
    }

    /**
     * Does nothing until both lists are loaded. Otherwise the page at position N gets
     * sortList[N].id, plus either the picked size or the first size entry, before refresh is
     * called.
     */
    private fun refreshFragment(position: Int) {
        if (CollectionUtils.isEmpty(sortList) || CollectionUtils.isEmpty(sizeList)) {
            return
        }
        val fragment = pagerAdapter.getItem(position) as? UpGameListFragment
        fragment?.sortId = sortList[position].id
        selectedSort?.let {
            // The picked entry's id is wrapped in a string template, so whatever type it has
            // becomes text.
            fragment?.sizeId = "${it.id}"
        } ?: run {
            if (CollectionUtils.isEmpty(sizeList)) {
                fragment?.sizeId = ""
            } else {
                fragment?.sizeId = sizeList[0].id
            }
        }
        fragment?.refresh()
    }

    private fun showFilterPopup(view: View) {
        // Refuses to open before any size entries have loaded, so the popup never shows an empty
        // list.
        if (CollectionUtils.isEmpty(sizeList)) {
            ToastUtils.show(mActivity, "未获取到筛选数据")
            return
        }
        // The popup is built only once and gets the same sizeList instance. Later refills of
        // sizeList therefore reach the popup without rebuilding it.
        if (filterPopup == null) {
            filterPopup = XPopup.Builder(mActivity)
                .atView(view)
                .dismissOnTouchOutside(true)
                .hasShadowBg(false)
                .offsetY(DisplayUtils.dp2px(10f))
                .setPopupCallback(object : SimpleCallback() {
                    // Flips the arrow on the filter label to point up while the popup is open;
                    // onDismiss turns it back down.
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
                .asCustom(UpGameFilterPopupView(mActivity, sizeList) { sortBean ->
                    selectedSort = sortBean
                    // Picking the entry titled with the "unlimit" string puts the generic size
                    // label back. Any other entry shows its own title.
                    if (getString(R.string.unlimit) == sortBean.title) {
                        binding.filterEntranceTv.text = getString(R.string.game_size)
                    } else {
                        binding.filterEntranceTv.text = sortBean.title
                    }
                    // Applies the new size to the visible page only. Other pages pick it up
                    // through refreshFragment when they are selected.
                    refreshFragment(viewPager.currentItem)
                }) as UpGameFilterPopupView
        }
        filterPopup?.show()
    }

    companion object {
        /**
         * Action codes outside the listed set go to UpGameListActivity instead. The listed set
         * matches the branches in loadData, plus 3, which uses the default endpoint.
         */
        fun start(context: Context, action: Int, id: String?, title: String?) {
            // Only these action codes have a tabbed page; the others open the plain list page
            if (action == 3
                || action == 49
                || action == 53
                || action == 43
                || action == 44
                || action == 45) {
                val intent = Intent(context, UpGameTabActivity::class.java)
                intent.putExtra("action", action)
                intent.putExtra("id", id)
                intent.putExtra("title", title)
                context.startActivity(intent)
            } else {
                UpGameListActivity.start(context, action, id, title)
            }
        }

        /**
         * Always launches with action 3, so loadData sends the request through its default
         * getMoreUpGames branch with the given id.
         */
        fun startWithId(context: Context, id: String?, title: String?) {
            val intent = Intent(context, UpGameTabActivity::class.java)
            intent.putExtra("action", 3)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
