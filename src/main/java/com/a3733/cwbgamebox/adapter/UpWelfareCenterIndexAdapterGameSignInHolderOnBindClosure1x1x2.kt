package com.a3733.cwbgamebox.adapter

import com.a3733.cwbgamebox.bean.BeanSignInList
import com.a3733.gamebox.ui.game.GameDetailActivity

/**
 * 游戏签到卡片: 打开该游戏的详情页
 */
internal class UpWelfareCenterIndexAdapterGameSignInHolderOnBindClosure1x1x2(
    private val adapter: UpWelfareCenterIndexAdapter,
    private val item: BeanSignInList
) : () -> Unit {
    override fun invoke() {
        // Opens the card's game by its id and class id.
        GameDetailActivity.start(adapter.mActivity, item.game_id, item.game_classid)
    }
}
