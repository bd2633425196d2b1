/*
 * Handles the server response that comes before launching a sandboxed game. On success it saves
 * the floating game config for the package through SandboxMagic. It then starts
 * SandBoxSplashActivity with the game info, display name, package, number, sandbox user id and
 * version code as extras. On failure it only logs. The context passed in must be able to start an
 * activity, and versionCode must not be null.
 */
package com.a3733.cwbgamebox.ui.gameLibrary

import android.content.Context
import android.content.Intent
import android.util.Log
import cn.luhaoming.libraries.util.GsonUtils
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.SGameInfo
import com.sqbox.lib.utils.Slog

class SandBoxSplashStartListener (
    private val packageName: String,
    private val context: Context,
    private val appName: String,
    private val number: Int?,
    private val userId: Int,
    private val versionCode: Int?
) : ResponseListener<SGameInfo>() {
    override fun onOk(info: SGameInfo?) {
        // Logs the whole response serialized as JSON.
        Log.e("checkSandBoxAppStart==", "" + GsonUtils.getGson().toJson(info))

        //保存游戏信息
        SandboxMagic.saveGameConfig(packageName, info?.floatingGameInfo)

        Slog.w(SandBoxSplashActivity.TAG, "SandBoxSplashActivity startActivity start")

        val intent = Intent(context, SandBoxSplashActivity::class.java)
        intent.putExtra("game", info)
        intent.putExtra("name", appName)
        intent.putExtra("content", packageName)
        intent.putExtra("number", number)
        intent.putExtra("plugin_USER_ID", userId)
        // The !! operator throws if versionCode is null, so callers must supply it.
        intent.putExtra("s_version_code", versionCode!!)
        context.startActivity(intent)
    }

    override fun onNg(errCode: Int, errMsg: String) {
        Slog.w("getGameListInfo", "getGameListInfo onNg $errMsg $errCode")
    }
}
