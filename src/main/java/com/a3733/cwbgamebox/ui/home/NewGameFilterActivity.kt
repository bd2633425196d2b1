/*
 * Sets up a screen with its own title bar, which is pushed down by the status bar height. The bar
 * has back, search and my-games buttons, all wired through RxViewUtils.onClick.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.view.View
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityNewGameFilterBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.ui.manage.AppManagerActivity
import com.a3733.gamebox.util.RxViewUtils

class NewGameFilterActivity : BaseVBTabActivity<ActivityNewGameFilterBinding>() {


    // <editor-fold defaultstate="collapsed" desc="静态内部方法">
    companion object {
        /**
         * This lets Java callers invoke NewGameFilterActivity.start(context) without going through
         * Companion.
         */
        @JvmStatic  
        fun start(context: Context) {
            ActivityUtils.startActivity(
                context,
                Intent(context, NewGameFilterActivity::class.java)
            )
        }
    }
    // </editor-fold>

    override fun getLayoutId(): Int {
        return R.layout.activity_new_game_filter
    }

    override fun getActName(): String {
        // "新游" is returned as the activity's name string.
        return "新游"
    }

    override fun initIntentData() {

    }

    /**
     * init only delegates to initView, so all setup for this screen happens there.
     */
    override fun init() {
        initView()
    }

    override fun initView() {
        initStatusBar()
        setToolbarLineViewVisibility(View.GONE)

        val statusBarHeight = DisplayUtils.getStatusBarHeight(resources)
        // Padding the title layout by the status bar height keeps its buttons below the status
        // bar.
        ViewUtil.setPaddingTop(binding.titleLayout, statusBarHeight)

        // The back icon closes this activity.
        RxViewUtils.onClick(binding.ivBack) { finish() }
        // 搜索按钮点击事件
        RxViewUtils.onClick(binding.ivSearch) { SearchActivity.start(mActivity, null) }
        // 打开我的游戏
        RxViewUtils.onClick(binding.ivMineGame) { AppManagerActivity.start(mActivity, 0, false, true) }

    }
}
