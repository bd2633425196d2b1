/*
 * Screen with two tabs, for installed apps and local APK files, whose title depends on the
 * addGameMode flag passed through start. onCreate registers both pages in pagerAdapter and only
 * then calls setupViewPager. That method styles each tab and keeps the styles in step with
 * selection through a listener. The first tab starts in the selected style.
 */
package com.a3733.cwbgamebox.ui.gameLibrary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.luhaoming.libraries.util.ActivityUtils

import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityAddSandboxGameBinding
import com.google.android.material.tabs.TabLayout

/**
 * 功能作用说明：添加游戏
 */
class AddSandBoxGameActivity : BaseVBTabActivity<ActivityAddSandboxGameBinding>() {

    /**
     * Read from the "boolean" extra and defaults to true when the extra or the intent is absent;
     * false selects the second toolbar title.
     */
    var addGameMode = true

    companion object {
        fun start(context: Context, addGameMode: Boolean = true) {
            val intent = Intent(context, AddSandBoxGameActivity::class.java)
            intent.putExtra("boolean", addGameMode)
            ActivityUtils.startActivity(context, intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_sandbox_game
    }

    override fun initIntentData() {
        val intent: Intent? = intent
        if (intent != null) {
            addGameMode = intent.getBooleanExtra("boolean", true)
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(
            if (addGameMode) {
                "添加游戏"
            } else {
                "创建分身"
            }
        )
        initToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pagerAdapter.addItem(UpLocalAppFragment.newInstance(), getString(R.string.installed_apps))
        pagerAdapter.addItem(UpLocalApkFragment.newInstance(), getString(R.string.local_apk))

        // Must follow the addItem calls, because setupViewPager loops over pagerAdapter.count to
        // style the tabs.
        setupViewPager()
    }

    override fun setupViewPager() {
        super.setupViewPager()

        for (i in 0 until pagerAdapter.count) {
            // Only index 0 gets the selected style at this point; the listener below restyles tabs
            // on later selection changes.
            updateTabStyle(tabLayout.getTabAt(i), i == 0)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabStyle(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Selected tabs get 20 sp bold text and the others 16 sp regular text. The custom layout is
     * inflated only the first time a tab is styled, and a null tab is ignored.
     */
    fun updateTabStyle(tab: TabLayout.Tab?, selected: Boolean) {
        if (tab != null) {
            if (tab.customView == null) {
                tab.setCustomView(R.layout.layout_tab_text)
            }
            val customView = tab.customView
            val view = customView?.findViewById<TextView>(android.R.id.text1)
            // TextView.textSize is in sp; fake bold draws heavier strokes without needing a bold
            // typeface.
            view?.textSize = if (selected) 20f else 16f
            val paint = view?.paint
            paint?.isFakeBoldText = selected
        }
    }
}
