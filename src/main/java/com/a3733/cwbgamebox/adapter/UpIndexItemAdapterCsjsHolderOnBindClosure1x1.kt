/*
 * Click handler for a game tile bound to an ItemUpHomeSpecialZoneBinding. It routes the tap by the
 * game's classid: "120" starts a mini app by appId through QQMiniGameManager, "130" starts a game
 * through WeChatGameManager, and any other value opens the game detail screen. It then records a
 * game_click event with the tile's position.
 */
package com.a3733.cwbgamebox.adapter

import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemUpHomeSpecialZoneBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.tencent.qqminisdk.manager.QQMiniGameManager
import com.tencent.wxgame.WeChatGameManager

internal class UpIndexItemAdapterCsjsHolderOnBindClosure1x1(
    private val game: BeanGame,
    private val adapter: UpIndexItemAdapter,
    private val binding: ItemUpHomeSpecialZoneBinding,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        val classId = game.classid
        if ("120" == classId) {
            QQMiniGameManager.get().startMiniAppById(adapter.mActivity, game.appId.toString())
        } else if ("130" == classId) {
            WeChatGameManager.startWxGame(adapter.mActivity, game)
        } else {

            // The tile's icon view is handed to the detail screen along with the game.
            GameDetailActivity.start(
                adapter.mActivity,
                game, binding.ivIcon
            )
        }
        // This runs after every branch, so all three launch paths are tracked the same way.
        SensorsDataMagic.trackEventWithProperties(
            "game_click",
            SensorsDataMagic.GameListProperties(adapter.mActivity, game, position)
        )
    }
}
