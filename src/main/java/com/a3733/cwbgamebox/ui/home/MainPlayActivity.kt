/*
 * Builds a tab screen whose tabs come from a server list. loadTabs fetches the list, initFragments
 * rebuilds the pager pages and tab strip from it, and selectTab then moves to the entry the server
 * marks as selected. The list is requested in onCreate, again after a retry from the load layout,
 * and again whenever a UserMagic.UserEvent arrives on the RxBus. That subscription is released in
 * onDestroy. tabInfos keeps the last list so that an id can be mapped to a page index, and
 * setTabStyle restyles titles as the selection changes.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import cn.luhaoming.libraries.magic.RxBus

import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.ui.gameLibrary.MainUpGameLibraryFragment
import com.a3733.cwbgamebox.ui.play.MyGameFragment
import com.a3733.cwbgamebox.ui.play.PlayListFragment
import com.a3733.cwbgamebox.ui.play.PlayPcCloudFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanUpHomeTab
import com.a3733.gamebox.databinding.ActivityMainPlayBinding
import com.a3733.gamebox.magic.UserMagic
import com.google.android.material.tabs.TabLayout

import io.reactivex.disposables.Disposable

@StabilityInferred(parameters = 0)
class MainPlayActivity : BaseVBTabActivity<ActivityMainPlayBinding>() {

    /**
     * Last tab list received, in page order, so an entry's index is its pager index. It is empty
     * until the first successful load, and selectTab finds nothing while it is.
     */
    private var tabInfos: List<BeanUpHomeTab.ShowInfoBean> = mutableListOf()
    /**
     * Assigned in onCreate and read in onDestroy to end the RxBus subscription.
     */
    lateinit var subscribe: Disposable

    /**
     * 选择卡片
     */
    fun selectTab(typeId: String?) {
        // A null id, or an id not in tabInfos, leaves the current page as it is. With duplicate
        // ids, the first match wins.
        typeId?.let { id ->
            tabInfos.find { it.id == id }?.let { tabInfo ->
                viewPager?.currentItem = tabInfos.indexOf(tabInfo)
            }
        }
    }

    private fun loadTabs() {
        HttpApi.getInstance()
            .getPlayTabs(mActivity, object : ResponseListener<BeanUpHomeTab>() {
                override fun onOk(tab: BeanUpHomeTab?) {
                    binding.mDetailLoadLayout.onOk()
                    // A null body or null data keeps the old tabs, but the load layout is still
                    // marked finished.
                    tab?.data?.also { data ->
                        tabInfos = data
                        // tabInfos is assigned first and the pages are built next, because the
                        // selectTab call below needs both to turn the id into an existing page.
                        initFragments(data)
                        data.find { it.isSelect }?.let {
                            selectTab(it.id)
                        }
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    binding.mDetailLoadLayout.onNg(true, errMsg)
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main_play
    }

    override fun initData() {

    }

    fun initFragments(list: List<BeanUpHomeTab.ShowInfoBean>) {
        try {
            // Both the adapter and the tabs are emptied so that a reload after a user event
            // replaces the pages rather than appending to them.
            pagerAdapter.clear()
            tabLayout.removeAllTabs()
            for (bean in list) {
                // Ids 1, 2 and 4 get dedicated fragments, and every other id, such as 3, gets a
                // PlayListFragment. A non-numeric id makes toInt throw, and the catch below ends
                // the rebuild at that entry.
                if (bean.id.toInt() == 1) {//我的游戏
                    pagerAdapter.addItem(MyGameFragment.newInstance(), bean.name)
                } else if (bean.id.toInt() == 2) {//游戏库
                    pagerAdapter.addItem(MainUpGameLibraryFragment.newInstance(), bean.name)
                } else if (bean.id.toInt() == 4) {//PC云
                    pagerAdapter.addItem(
                        PlayPcCloudFragment.newInstance(bean.id.toInt()),
                        bean.name
                    )
                } else {
                    pagerAdapter.addItem(
                        PlayListFragment.newInstance(bean.id.toInt()),
                        bean.name
                    )
                }
            }
            setupViewPager()
            // Three or fewer tabs share the width equally. Four or more scroll from the start
            // edge.
            if (list.size <= 3) {
                tabLayout?.tabMode = TabLayout.MODE_FIXED
                tabLayout?.tabGravity = TabLayout.GRAVITY_FILL
            } else {
                tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
                tabLayout?.tabGravity = TabLayout.GRAVITY_START
            }
            val tabCount = tabLayout.tabCount
            // This assumes that tab i was created from list[i]. Only tab 0 starts with the
            // selected style, and the listener from onCreate restyles tabs later.
            for (i in 0 until tabCount) {
                val tab = tabLayout.getTabAt(i)
                tab?.setCustomView(R.layout.item_tab_my_game)
                tab?.tag = list[i].id
                val textView = tab?.customView?.findViewById<TextView>(R.id.tabTitle)
                textView?.text = list[i].name
                setTabStyle(tab, i == 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText("在线玩游戏管理")
        setToolbarLineViewVisibility(View.GONE)
        initToolbarStyle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribe = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java)
            .subscribe { loadTabs() }
        // A retry shows the loading state and fetches the list again.
        binding.mDetailLoadLayout.setOnRetryListener {
            binding.mDetailLoadLayout.startLoading(true)
            loadTabs()
        }
        // The listener is registered once here, not in initFragments, so rebuilding the tabs does
        // not stack listeners.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabStyle(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        loadTabs()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(subscribe)
    }

    fun setTabStyle(tab: TabLayout.Tab?, isSelect: Boolean) {
        tab?.apply {
            val tabTitle = customView?.findViewById<TextView>(R.id.tabTitle)
            // Selected tabs use 16sp bold in color_111111. Unselected tabs use 15sp normal in
            // text_333.
            val size = if (isSelect) 16F else 15F
            tabTitle?.textSize = size
            tabTitle?.typeface = Typeface.defaultFromStyle(if (isSelect) Typeface.BOLD else Typeface.NORMAL)
            tabTitle?.setTextColor(
                mActivity.getColor(
                    if (isSelect) R.color.color_111111 else R.color.text_333
                )
            )
        }
    }

    companion object {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, MainPlayActivity::class.java))
        }
    }
}
