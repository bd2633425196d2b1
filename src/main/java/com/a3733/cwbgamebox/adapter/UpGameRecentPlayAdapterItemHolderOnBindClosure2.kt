package com.a3733.cwbgamebox.adapter

import android.text.TextUtils
import com.a3733.cwbgamebox.utils.PackageUtils
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.H5GamePipActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.util.ApkUtil
import com.tencent.qqminisdk.manager.QQMiniGameManager
import com.tencent.wxgame.WeChatGameManager

/** 最近在玩的游戏: QQ小游戏、微信小游戏、H5 直接打开, 已安装的启动, 否则进入详情 */
internal class UpGameRecentPlayAdapterItemHolderOnBindClosure2(
    private val adapter: UpGameRecentPlayAdapter,
    private val item: BeanGame,
    private val holder: UpGameRecentPlayAdapter.ItemHolder
) : () -> Unit {

    /**
     * The order matters. classid 120 goes to the QQ mini-game manager and 130 to the WeChat one,
     * before h5Url or install state are checked.
     */
    override fun invoke() {
        val activity = adapter.mActivity
        when {
            "120" == item.classid -> QQMiniGameManager.get().startMiniAppById(activity, item.appId.toString())
            "130" == item.classid -> WeChatGameManager.startWxGame(activity, item)
            !TextUtils.isEmpty(item.h5Url) -> {
                // An H5 game needs login. Without it this tap opens the login screen and does not
                // start the game.
                if (!UserMagic.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(activity)
                } else {
                    // Only screenOrientation == 1 sets the boolean flag.
                    H5GamePipActivity.start(activity, item.h5Url, item.screenOrientation == 1, item.title)
                }
            }
            // An installed package is launched directly. Only a game that is none of these opens
            // the detail page, with the icon view passed along.
            PackageUtils.isPackageInstalled(activity, item.packageName) -> ApkUtil.launchApp(activity, item.packageName)
            else -> GameDetailActivity.start(activity, item, holder.binding.ivIcon)
        }
    }
}
