/*
 * Shows the simulator zone: a list of home sections loaded from getSimulatorZoneIndex, and below
 * it a tab strip with a ViewPager of SimulatorZoneListFragment pages built from the categories in
 * those sections. Two RxBus subscriptions keep the screen current. A GameStartEvent moves the
 * started game to the front of the recently-played section (viewType 71), and a UserEvent reloads
 * everything. onCreate creates the adapter before it subscribes and loads, because both paths use
 * mAdapter. onDestroy disposes both subscriptions.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.viewpager.widget.ViewPager

import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ActivityUtils

import com.a3733.cwbgamebox.adapter.UpIndexItemAdapter
import com.a3733.cwbgamebox.bean.BeanClassifyCate
import com.a3733.cwbgamebox.event.GameStartEvent
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ActivitySimulatorZoneBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.util.jk.MyOnTabSelectedListener
import com.blankj.utilcode.util.CollectionUtils
import com.google.android.material.tabs.TabLayout

import io.reactivex.disposables.Disposable

/**
 * 模拟器专区
 */
@StabilityInferred(parameters = 0)
class SimulatorZoneActivity : BaseVBTabActivity<ActivitySimulatorZoneBinding>() {

    /**
     * Created in onCreate; addGameToTop checks isInitialized because an event may arrive before
     * that.
     */
    private lateinit var mAdapter: UpIndexItemAdapter
    /**
     * Both handles are kept only so that onDestroy can unsubscribe them.
     */
    var subscribe: Disposable? = null
    var subscribe1: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_simulator_zone
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle("模拟器专区")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setToolbarLineViewVisibility(View.GONE)
        initEmptyLayout()
        mAdapter = UpIndexItemAdapter(mActivity)
        mAdapter.setEnableFooter(false)

        val mRecyclerView = binding.topRecyclerView
        // With no item animator, the notifyItemChanged call in addGameToTop redraws the row
        // without a change animation.
        mRecyclerView.itemAnimator = null
        binding.topRecyclerView.isNestedScrollingEnabled = false
        // Connects the list to the empty layout, which shows empty and error states.
        binding.topRecyclerView.attach(null, binding.hMEmptyLayout, null)
        binding.topRecyclerView.adapter = mAdapter
        initRxBus()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(subscribe)
        RxBus.unsubscribe(subscribe1)
    }

    fun initRxBus() {
        subscribe = RxBus.getDefault().toObservable(
            GameStartEvent::class.java
        ).subscribe { gameStartEvent: GameStartEvent ->
            addGameToTop(
                gameStartEvent.game
            )
        }
        subscribe1 = RxBus.getDefault().toObservable(
            UserMagic.UserEvent::class.java
        ).subscribe { userEvent: UserMagic.UserEvent? -> loadData() }
    }

    /**
     * Puts the game at the front of the recently-played list and removes its old entry. The list
     * is capped at 20: for [A,B,C], starting B gives [B,A,C], and with 20 games a new one pushes
     * out the last. Nothing happens without a game, an adapter or a viewType 71 section.
     */
    fun addGameToTop(currentGame: BeanGame?) {
        if (currentGame == null || !::mAdapter.isInitialized) return
        val recentlyPlayedDatas = mAdapter.items.firstOrNull {
            it.viewType == 71
        } ?: return
        val indexRecentlyPlayedDatas = mAdapter.items.indexOf(recentlyPlayedDatas)

        // Games are matched by id, so a game that is already listed moves instead of appearing
        // twice.
        val games = recentlyPlayedDatas.gameList?.filter { game -> game.id !=  currentGame.id }?.toMutableList()
        games?.add(0, currentGame)

        recentlyPlayedDatas.gameList = games?.take(20)
        mAdapter.notifyItemChanged(indexRecentlyPlayedDatas)
    }

    /**
     * Fetches every section again. It is called on create, on retry and on each UserEvent.
     */
    fun loadData() {
        initData()
        HttpApi.getInstance().getSimulatorZoneIndex(mActivity, object : ResponseListener<UpHomeSelectIndex>() {
            override fun onOk(data: UpHomeSelectIndex?) {
                if (data != null) {
                    mAdapter.addItems(data.data, true)
                    binding.topRecyclerView.onOk(!data.data.isNullOrEmpty(), null)
                    showCategories(
                        data.data?.firstOrNull {
                            // Only the first viewType 74 section that has a non-empty cateList
                            // supplies the tabs; if there is none, showCategories gets null and
                            // builds no pages.
                            it.viewType == 74 && !CollectionUtils.isEmpty(it.cateList)
                        }?.cateList
                    )
                } else {
                    binding.topRecyclerView.onNg(0, "")
                }
                // Visibility depends on what the adapter holds, so a failed reload hides the empty
                // view when earlier items are still shown.
                binding.hMEmptyLayout.visibility =
                    if (mAdapter.items.isNullOrEmpty()) View.VISIBLE else View.GONE
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                binding.topRecyclerView.onNg(errCode, errMsg)
                binding.hMEmptyLayout.visibility =
                    if (mAdapter.items.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    override fun initData() {}

    /**
     * Keeps the tabs and the pager in step both ways: pager scrolling moves the tab indicator and
     * selects the tab, and selecting a tab moves the pager. The selected tab's title uses the
     * select style and the others use the normal style.
     */
    override fun setupViewPager() {
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(position: Int) {
                val tab = tabLayout.getTabAt(position)
                tab?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // One tab is added per page, in order, so tab index i always matches page i.
        for (i in 0 until pagerAdapter.count) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tablayout_item_simulator_zone))
            val tab = tabLayout.getTabAt(i)
            val tvTitle: TextView? = tab?.customView?.findViewById<TextView?>(R.id.tvTitle)
            tvTitle?.text = pagerAdapter.getPageTitle(i)
            // At first no selection event styles the first tab, so it gets the select style here.
            if (i == 0) {
                tvTitle?.setTextAppearance(
                    mActivity,
                    R.style.tab_fc_select_style
                )
            }
        }
        tabLayout.addOnTabSelectedListener(object : MyOnTabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A custom view is created if the tab has none, so the title lookup below can find
                // tvTitle.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_simulator_zone)
                }
                val tvTitle: TextView? = tab.customView?.findViewById<TextView?>(R.id.tvTitle)
                tvTitle?.setTextAppearance(
                    mActivity,
                    R.style.tab_fc_select_style
                )
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_simulator_zone)
                }
                val tvTitle: TextView? = tab.customView?.findViewById<TextView?>(R.id.tvTitle)
                tvTitle?.setTextAppearance(
                    mActivity,
                    R.style.tab_fc_zone_normal_style
                )
            }
        })
    }

    fun initEmptyLayout() {
        // Retry shows the loading state and runs the whole load again.
        binding.hMEmptyLayout.setOnRetryListener {
            binding.hMEmptyLayout.startLoading(true)
            loadData()
        }
    }

    fun showCategories(list: List<BeanClassifyCate.Item>?) {
        binding.viewPager.visibility = View.VISIBLE
        tabLayout.visibility = View.VISIBLE
        // Old tabs and pages are cleared before rebuilding, so a reload after a UserEvent does not
        // add duplicate pages.
        tabLayout.removeAllTabs()
        pagerAdapter.clear()
        pagerAdapter.notifyDataSetChanged()
        // Each category becomes one list fragment keyed by its id, titled with its title.
        list?.forEach { item ->
            pagerAdapter.addItem(
                SimulatorZoneListFragment.newInstance(
                    item.id
                ), item.title
            )
        }
        setupViewPager()
    }

    companion object {

        fun start(context: Context) {
            ActivityUtils.startActivity(
                context,
                Intent(context, SimulatorZoneActivity::class.java)
            )
        }
    }

}
