/*
 * Hosts a tabbed screen of five game-list fragments (playing, updatable, downloads, subscriptions,
 * favorites) in a view pager whose tabs use a custom layout. onCreate fills the pager adapter,
 * calls setupViewPager, then gives each tab its custom view and style. setTabStyle restyles tab
 * titles as the selection changes, and setBadgeNumber is fed by the update fragment's callback to
 * show a count on the second tab. The starting tab comes from the "index" extra read by
 * initIntentData, and is applied again when a new intent arrives.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.ui.play.MyGameDownloadFragment
import com.a3733.cwbgamebox.ui.play.MyGameSubscribeFragment
import com.a3733.cwbgamebox.ui.play.MyGameUpdateFragment
import com.a3733.cwbgamebox.ui.play.PlayListFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityNewAppManagerBinding
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.ui.user.FavoriteGameFragment
import com.google.android.material.tabs.TabLayout

class NewAppManagerActivity : BaseVBTabActivity<ActivityNewAppManagerBinding>() {

    var index = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_new_app_manager
    }

    override fun initIntentData() {
        // Defaults to 2, the downloads tab in the order added below, when the extra is absent.
        index = intent.getIntExtra("index", 2)
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText(getString(R.string.my_game))
        setToolbarLineViewVisibility(View.GONE)
        initStatusBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the game-update check preference is on, this also turns on the app manager's
        // installed-app flag.
        if (SharedPreferMagic.getInstance().isCheckGameUpdate) {
            SharedPreferMagic.getInstance().setAppManagerGetInstalledApp(true)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabStyle(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        mPagerAdapter = HMFragmentPagerAdapter(true, supportFragmentManager)

        pagerAdapter.addItem(
            PlayListFragment.newInstance(1, 5),
            getString(R.string.while_playing)
        )
        // The lambda passes the fragment's count to setBadgeNumber; this is the second item added,
        // so its tab sits at index 1, the tab setBadgeNumber targets.
        pagerAdapter.addItem(
            MyGameUpdateFragment.newInstance(1, 2) {
                setBadgeNumber(
                    it
                )
            },
            getString(R.string.can_to_update)
        )
        pagerAdapter.addItem(
            MyGameDownloadFragment.newInstance(1, 3),
            getString(R.string.download)
        )
        pagerAdapter.addItem(
            MyGameSubscribeFragment.newInstance(1, 4),
            getString(R.string.make_an_appointment)
        )
        pagerAdapter.addItem(FavoriteGameFragment(), getString(R.string.collection))

        // The loop below needs tabs to exist, so custom views are set only after setupViewPager
        // links the tab layout to the pager.
        setupViewPager()

        val count = pagerAdapter.count
        for (i in 0 until count) {
            val tab = tabLayout.getTabAt(i)
            tab?.setCustomView(R.layout.item_tab_app_manager)
            val tv = tab?.customView?.findViewById<TextView>(R.id.tabTitle)
            tv?.text = (pagerAdapter.items[i] as HMFragmentPagerAdapter.PagerItem).title
            // Only tab 0 starts bold; the listener above restyles tabs when another is chosen.
            setTabStyle(tab, i == 0)
        }

        val count1 = pagerAdapter.count
        // An out-of-range index, such as 7 with five pages, is ignored and the pager stays on its
        // first page.
        if (count1 > index) {
            viewPager.currentItem = index
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come first so initIntentData reads the new extras rather than those of
        // the launching intent.
        setIntent(intent)
        initIntentData()
        val count = pagerAdapter.count
        if (count > index) {
            viewPager?.currentItem = index
        }
    }


    /**
     * 选项卡样式 选中 未选中
     */
    fun setTabStyle(tab: TabLayout.Tab?, isSelect: Boolean) {
        if (tab != null) {
            val tv = tab.customView?.findViewById<TextView>(R.id.tabTitle)
            tv?.textSize = if (isSelect) 16F else 15F
            tv?.setTypeface(Typeface.defaultFromStyle(if (isSelect) Typeface.BOLD else Typeface.NORMAL))
            tv?.setTextColor(mActivity.getColor(if (isSelect) R.color.color_111111 else R.color.color_7c))
        }
    }

    /**
     * 更新数目
     */
    fun setBadgeNumber(count: Int) {
        val count1 = tabLayout.tabCount
        for (i in 0 until count1) {
            // Only index 1 is touched, so with fewer than two tabs nothing changes.
            if (i == 1) {
                val tab = tabLayout.getTabAt(i)
                val number = tab?.customView?.findViewById<TextView>(R.id.tvNumber)
                // For example, 150 shows "99+", while 0 or a negative count hides the badge on the
                // next line.
                number?.text = if (count > 99) "99+" else count.toString()
                number?.visibility = if (count > 0) View.VISIBLE else View.GONE
                break
            }
        }
    }
}
