package com.a3733.gamebox.ui.user

import com.a3733.cwbgamebox.ui.play.PlayListFragment
import com.a3733.gamebox.R

/**
 * 收藏的游戏: 我的游戏列表中的"收藏"一类(一级页签 1, 子页签 [KIND_FAVORITE])
 */
class FavoriteGameFragment : PlayListFragment() {

    companion object {
        /** 我的游戏列表里收藏的游戏一类 */
        const val KIND_FAVORITE = 6
    }

    /**
     * The tab ids are set at construction, before any lifecycle callback runs.
     */
    init {
        firstTabId = 1
        secondTabId = KIND_FAVORITE
    }

    override fun initData() {
        super.initData()
        // copy keeps the other empty-state fields; a null adapter or empty leaves things as they
        // are.
        adapter?.empty = adapter?.empty?.copy(hint = getString(R.string.my_game_no_favorite))
    }
}
