package com.a3733.gamebox.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.ui.play.PlayListFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityMyGameTabBinding

/**
 * 我的游戏的统计详情: 收藏的游戏、玩过的游戏、按游戏时长排列的游戏; index 为打开时的页签
 */
class MyGameTabActivity : BaseVBTabActivity<ActivityMyGameTabBinding>() {

    companion object {
        const val INDEX = "index"

        /** 玩过的游戏按游戏时长排列的一类 */
        const val KIND_PLAY_TIME = 7

        fun start(context: Context?, index: Int) {
            // A null context opens nothing.
            context ?: return
            val intent = Intent(context, MyGameTabActivity::class.java)
            intent.putExtra(INDEX, index)
            // A context that is not an Activity has no task to join, so the screen needs a task of
            // its own; without the flag startActivity throws.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    var index = 0

    override fun getLayoutId(): Int = R.layout.activity_my_game_tab

    override fun initIntentData() {
        // Defaults to the first tab when the extra is missing.
        index = intent.getIntExtra(INDEX, 0)
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText(getString(R.string.my_game_tab_title))
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPagerAdapter = HMFragmentPagerAdapter(true, supportFragmentManager)
        // The order of addItem is what index counts: 0 favourites, 1 played, 2 by play time.
        mPagerAdapter.addItem(FavoriteGameFragment(), getString(R.string.my_game_collect))
        mPagerAdapter.addItem(PlayListFragment.newInstance(1, 5), getString(R.string.my_game_played))
        mPagerAdapter.addItem(PlayListFragment.newInstance(1, KIND_PLAY_TIME), getString(R.string.my_game_duration))
        setupViewPager()
        // An index outside the tabs is ignored and the first tab stays, e.g. 3 or -1 with three
        // tabs.
        if (index in 0 until mPagerAdapter.count) {
            viewPager.currentItem = index
        }
    }
}
