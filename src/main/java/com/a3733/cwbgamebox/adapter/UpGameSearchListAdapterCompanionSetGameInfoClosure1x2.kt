/*
 * Handles a tap on a search result. For searchType 2 with a non-empty mainTitle, it first saves a
 * search history entry. It then opens the game by classid in the same way as the game list
 * handler, and finally runs the optional callback.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.tencent.qqminisdk.manager.QQMiniGameManager
import com.tencent.wxgame.WeChatGameManager

/**
 * 游戏搜索 点击公共方法
 */
internal class UpGameSearchListAdapterCompanionSetGameInfoClosure1x2(
    private val searchType: Int,
    private val game: BeanGame,
    private val activity: Activity?,
    private val view: ImageView?,
    private val function: (() -> Unit)?
): () -> Unit {

    override fun invoke() {
        clickGame()
    }

    private  fun clickGame() {
        // History gets the appId only for classid "120"; other games pass an empty string.
        if (searchType == 2 && !TextUtils.isEmpty(game.mainTitle)) {
            if (game.classid == "120") {
                CommonUtils.saveSearchHistory(game.mainTitle, 1, game.id, game.appId.toString() + "")
            } else {
                CommonUtils.saveSearchHistory(game.mainTitle, 1, game.id, "")
            }
        }
        if (game.classid == "120") {
            QQMiniGameManager.get().startMiniAppById(activity, game.appId.toString() + "")
        } else if (game.classid == "130") {
            WeChatGameManager.startWxGame(activity, game)
        } else {
            GameDetailActivity.start(activity, game, view)
        }

        // There is no tracking here; function runs whenever it is present.
        if (function != null) {
            function.invoke()
        }
    }
}
