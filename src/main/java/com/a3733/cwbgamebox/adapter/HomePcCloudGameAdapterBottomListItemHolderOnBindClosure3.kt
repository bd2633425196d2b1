package com.a3733.cwbgamebox.adapter

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.ui.game.GameDetailActivity

/**
 * 底部游戏条目点击：打开游戏详情
 */
internal class HomePcCloudGameAdapterBottomListItemHolderOnBindClosure3(
    private val adapter: HomePcCloudGameAdapter,
    private val game: BeanGame
) : () -> Unit {

    override fun invoke() {
        // The game is fixed when the closure is made, so each bind needs a new closure.
        GameDetailActivity.start(adapter.mActivity, game)
    }
}
