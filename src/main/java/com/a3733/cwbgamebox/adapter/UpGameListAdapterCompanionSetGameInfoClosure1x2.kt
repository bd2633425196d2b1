/*
 * Handles a tap on a game in a game list. It opens the game according to its classid. Then it
 * either runs the optional callback or, when no callback is given and trackClick is true, sends a
 * game_click tracking event with the list position.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.widget.ImageView
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.tencent.qqminisdk.manager.QQMiniGameManager
import com.tencent.wxgame.WeChatGameManager

/**
 * 游戏列表 点击公共方法
 */
internal class UpGameListAdapterCompanionSetGameInfoClosure1x2(
    private val game: BeanGame,
    private val activity: Activity?,
    private val view: ImageView?,
    private val function: (() -> Unit)?,
    private val trackClick: Boolean,
    private val position: Int) : () -> Unit {

    override fun invoke() {


        clickGame()
    }

    private  fun clickGame() {
        // classid "120" goes to QQMiniGameManager with appId as a string, "130" goes to
        // WeChatGameManager, and anything else opens GameDetailActivity with the image view.
        if (game.classid == "120") {
            QQMiniGameManager.get().startMiniAppById(activity, game.appId.toString() + "")
        } else if (game.classid == "130") {
            WeChatGameManager.startWxGame(activity, game)
        } else {
            GameDetailActivity.start(activity, game, view)
        }

        // A supplied function replaces tracking; the event is sent only when function is null.
        if (function != null) {
            function.invoke()
        }else{
            if (trackClick) {

                SensorsDataMagic.trackEventWithProperties(
                    "game_click", SensorsDataMagic.GameListProperties(
                        activity,
                        game,
                        position
                    )
                )
            }
        }
    }
}
