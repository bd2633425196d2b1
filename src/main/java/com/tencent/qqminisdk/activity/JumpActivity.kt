package com.tencent.qqminisdk.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.MainActivity
import com.tencent.qqmini.sdk.launcher.log.QMLog
import com.tencent.qqminisdk.manager.QQMiniGameManager
import org.json.JSONException
import org.json.JSONObject

class JumpActivity : Activity() {

    /**
     * Most paths end in finish, either directly with an early return or at the shared finish at
     * the bottom. The two mini-app launch branches return without reaching it.
     */
    fun handleIntent() {
        if (intent == null) {
            QMLog.e(TAG, "Failed to start mini app. intent is null")
        } else {
            val uri = intent.data
            if (uri != null) {
                val isShowPrivacyAndPermissionTips =
                    SharedPreferMagic.getInstance().isShowPrivacyAndPermissionTips()
                val platformId = SharedPreferMagic.getInstance().qqMiniGamePlatformId
                // The direct launch path is taken only when the privacy and permission tips are no
                // longer pending and other activities sit below this one in the task. Otherwise
                // the link is rewrapped below.
                if (!isShowPrivacyAndPermissionTips && !isTaskRoot) {
                    // With no saved platform id the link is dropped silently.
                    if (TextUtils.isEmpty(platformId)) {
                        finish()
                        return
                    } else {
                        val user = UserMagic.getInstance()
                        if (user.isLoggedIn()) {
                            val scheme = uri.scheme
                            val qqMiniGameShareScheme = getString(R.string.mini_share_scheme)
                            // The check passes when the share scheme string starts with the URI's
                            // scheme, ignoring case, so "ABC" passes for a share scheme of "abc".
                            if (!TextUtils.isEmpty(qqMiniGameShareScheme) && qqMiniGameShareScheme.startsWith(
                                    scheme,
                                    true
                                )
                            ) {
                                // 获取 uri 后的参数
                                val link = uri.getQueryParameter("link")
                                val scene = uri.getQueryParameter("scene")
                                val nav = uri.getQueryParameter("ext")
                                QMLog.i(
                                    TAG,
                                    "Get link: $link,scene = $scene"
                                )
                                // The link parameter wins over ext; ext is read only when link is
                                // empty.
                                if (!TextUtils.isEmpty(link)) {
                                    QQMiniGameManager.get().startMiniAppByLink(this, link!!)
                                    return
                                } else if (!TextUtils.isEmpty(nav)) {
                                    try {
                                        // ext must be a JSON object whose "aid" value is the app
                                        // id. For example, ext={"aid":"123"} calls
                                        // startMiniAppById with "123". A missing or empty "aid"
                                        // gets a toast instead, and malformed JSON lands in the
                                        // catch.
                                        val jsonObject = JSONObject(nav!!)
                                        if (jsonObject.has("aid") && !TextUtils.isEmpty(
                                                jsonObject.optString(
                                                    "aid"
                                                )
                                            )
                                        ) {
                                            val appId = jsonObject.optString("aid")
                                            QQMiniGameManager.get().startMiniAppById(this, appId)
                                            return
                                        } else {
                                            ToastUtils.show(this, "游戏appId为空，无法跳转")
                                            finish()
                                            return
                                        }
                                    } catch (e: JSONException) {
                                        QMLog.e(TAG, "Failed to parse ext: ${e.message}")
                                        ToastUtils.show(this, "ext参数解析失败，无法跳转")
                                        finish()
                                        return
                                    }
                                } else {
                                    ToastUtils.show(this, "schema解析link为空，无法跳转")
                                }
                            }
                            // Reached when the scheme does not match, or after the toast for an
                            // empty link and ext.
                            finish()
                            return
                        } else {
                            // A user who is not logged in gets the full URI string passed to
                            // MainActivity. Control then falls through to the finish at the
                            // bottom.
                            MainActivity.start(this, null, uri.toString())
                        }
                    }
                } else {
                    // 包装成 a3733://action 链接，交给本应用处理
                    val url = Uri.Builder()
                        .scheme("a3733")
                        .authority("action")
                        .appendQueryParameter("data", uri.toString())
                        .build()
                    // The wrapped link goes into a new intent. setPackage limits resolution to
                    // this app, and FLAG_ACTIVITY_NEW_TASK starts it in a new task.
                    val intent = Intent()
                    intent.data = url
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.setPackage(packageName)
                    startActivity(intent)
                }
            } else {
                QMLog.e(TAG, "Failed to start mini app. uri is null")
            }
        }
        // Shared exit for a null intent, a null URI, the not-logged-in path and the rewrapped
        // link.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, handleIntent would still read the intent that first created the
        // activity.
        setIntent(intent)
        handleIntent()
    }

    companion object {
        const val TAG = "JumpActivity"
    }
}
