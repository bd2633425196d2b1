/*
 * Launches WeChat mini games from game beans, caches their game info by WeChat id, and sends click
 * and exposure reports for them. When the object is created it subscribes to WxEvent on the RxBus,
 * so an authorization code of type 2 is bound to the current account. getGameInfoList prefetches
 * info for list items. reportExposureGame queues exposures, and a 3-second timer flushes them
 * through reportExposurePrepare. startWxGame checks login, WeChat binding and SDK registration,
 * then launches from the cache or after a fetch. gameInfoList, exposeList and requestingIds are
 * shared by the main thread, a worker thread and network callbacks, and are locked on the object
 * itself in most places.
 */
package com.tencent.wxgame

import android.app.Activity
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View

import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ApkUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.util.ActivityUtils as LibActivityUtils

import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.RespJsonListener
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.util.ShareManager
import com.a3733.gamebox.util.TencentLoginManager
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.a3733.gamebox.wxapi.WxEvent
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.wxgame.api.HttpApiWeChatGame
import com.tencent.wxgame.bean.WeChatGameInfoBean
import com.tencent.wxgame.bean.WeChatGameInfoBean.GameInfo
import com.tencent.wxgame.bean.WeChatGameRequestParams.App

import io.reactivex.disposables.Disposable

import kotlin.concurrent.thread

object WeChatGameManager {

    /**
     * Set by registerApi, and startWxGame registers only while this is false, so the SDK object is
     * created once after the first launch attempt.
     */
    var isInit = false
    var api: IWXAPI? = null
    /**
     * Cache of fetched game info; an entry is added only when no entry with the same appID exists,
     * and entries are never removed.
     */
    private val gameInfoList = mutableListOf<GameInfo>()
    /**
     * One exposure record per WeChat id; once isExposure is true the record is skipped by
     * reportExposurePrepare, so each id is sent at most once.
     */
    private val exposeList = mutableListOf<App>()


    private var eventDisposable: Disposable? = null
    private var currentGame: BeanGame? = null
    // 正在请求游戏信息的微信游戏 id
    private var requestingIds = mutableListOf<String>()
    var mTimer: CountDownTimer? = null
    /**
     * Stops a second timer run from being started while one is pending; onFinish clears it.
     */
    private var exposureScheduled = false


    init {
        initWeChat()
    }

    private fun initWeChat() {
        // Type 2 matches the type passed to TencentLoginManager.login in onAuthClick, so only
        // codes from that flow are bound; a null or empty code is ignored.
        eventDisposable = RxBus.getDefault().toObservable<WxEvent>(WxEvent::class.java)
                .subscribe { res ->
                    if (res.wxCode?.isNotEmpty() == true && res.type == 2) {
                        bindWeChat(res.wxCode)
                    }
                }
    }

    private fun registerApi(activity: Activity?) {
        var appId = ShareManager.getInstance().getWxAppId()
        api = WXAPIFactory.createWXAPI(activity, appId, true)
        // Registration must follow creation so the sendReq in launchMiniProgram goes out under
        // this app id.
        api?.registerApp(appId)
        isInit = true
    }

    /**
     * 将微信授权码绑定到当前账号
     */
    private fun bindWeChat(code: String?) {
        // The event bus gives no activity, so the top one is used; nothing is shown or sent if it
        // is finishing.
        var mActivity: Activity? = ActivityUtils.getTopActivity()
        if (LibActivityUtils.isFinishing(mActivity)) {
            return
        }
        // Dismissed in onEnd, which runs after either outcome.
        ProgressDialogUtils.show(mActivity)
        HttpApi.getInstance().bindWeChat(mActivity, code, object : RespJsonListener() {
            override fun onNg(errCode: Int, errMsg: String?) {
                super.onNg(errCode, errMsg)
                ToastUtils.show(mActivity, errMsg)
            }

            override fun onOk(jo: JsonObject?) {
                super.onOk(jo)
                ToastUtils.show(mActivity, "绑定成功")

            }

            override fun onEnd() {
                super.onEnd()
                ProgressDialogUtils.dismiss();
            }
        })
    }

    /**
     * Linear search by appID; callers lock around it where another thread may be adding entries.
     */
    private fun findGameInfo(weChatId: String?): GameInfo? {
        for (gameInfo in gameInfoList) {
            if (gameInfo.appID == weChatId) {
                return gameInfo
            }
        }
        return null;
    }


    /**
     * On success the callback gets the bean's list, possibly null, then new entries are merged
     * into the cache and the ids leave requestingIds. On failure the callback gets null and
     * requestingIds is left as it was. Both paths dismiss the progress dialog that startWxGame
     * shows before calling.
     */
    private fun fetchGameInfo(activity: Activity?, ids: List<String>?, callback: ((List<GameInfo>?) -> Unit)? = null) {
        HttpApiWeChatGame.getInstance().getWeChatGameInfo(activity, ids, object : ResponseListener<WeChatGameInfoBean>() {
            override fun onOk(bean: WeChatGameInfoBean?) {
                ProgressDialogUtils.dismiss()
                if (bean != null) {
                    val appInfoList = bean.appInfoList
                    // The callback runs before the merge, so it must use the list it is given
                    // rather than findGameInfo.
                    callback?.invoke(appInfoList)
                    if (appInfoList != null) {
                        for (gameInfo in appInfoList) {
                            if (findGameInfo(gameInfo.appID) == null) {
                                synchronized(WeChatGameManager) { gameInfoList.add(gameInfo) }
                            }
                        }
                    }
                    if (ids != null) {
                        // Replaces the whole list without the answered ids; e.g. requesting [a, b,
                        // c] with ids [b] leaves [a, c].
                        requestingIds = synchronized(WeChatGameManager) { requestingIds.filter { !ids.contains(it) }.toMutableList() }
                    }
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                ProgressDialogUtils.dismiss();
                callback?.invoke(null)
            }
        })


    }


    private fun reportClick(activity: Activity?, gameInfo: GameInfo?) {
        if (gameInfo == null) {
            return
        }
        // Sends appID, the current time in seconds and recommendID; the response is ignored.
        HttpApiWeChatGame.getInstance().report(activity, "https://report.example/dlwxgame/api/reportclick", gameInfo.appID, System.currentTimeMillis() / 1000, gameInfo.recommendID, object : ResponseListener<WeChatGameInfoBean>() {
            override fun onOk(bean: WeChatGameInfoBean?) {

            }
        })

    }

    private fun reportExposure(activity: Activity?, list: List<App>?) {
        // A null recommendID also drops out, since null compared to false is not equal.
        var list = list?.filter { it.recommendID?.isEmpty() == false }
        if (list == null || list.isEmpty()) {
            return
        }
        HttpApiWeChatGame.getInstance().report(activity, "https://report.example/dlwxgame/api/reportexposure", list, object : ResponseListener<WeChatGameInfoBean>() {
            override fun onOk(bean: WeChatGameInfoBean?) {

            }
        })
    }

    /**
     * On a new thread, each unhandled record is matched against the cache under the lock: found
     * ones take its recommendID and are marked handled, while missing ones go to idList. If all
     * were found, they are reported at once. Otherwise the found ones are reported and the missing
     * ids fetched. Example: a and b unhandled, only a cached: a is reported and b fetched; if the
     * reply contains b, the next pass reports it, and if not, b is marked handled without a
     * report.
     */
    private fun reportExposurePrepare() {
        try {
            thread {
                val idList = mutableListOf<String>()
                val newList = synchronized(WeChatGameManager) {
                    exposeList.filter { it.isExposure == false }.map {
                        val found = findGameInfo(it.appID)
                        it.isExposure = found != null
                        it.recommendID = found?.recommendID
                        if (!it.isExposure) {
                            idList.add(it.appID)
                        }
                        it
                    }
                }
                if (newList.isEmpty()) {
                    return@thread
                }
                val activity = ActivityUtils.getTopActivity()
                if (idList.isNotEmpty()) {
                    reportExposure(activity, newList.filter { it.isExposure })
                    fetchGameInfo(activity, idList) { list ->
                        synchronized(WeChatGameManager) {
                            if (list == null) {
                                // On a failed fetch every record is marked handled, so the
                                // follow-up pass finds nothing and stops instead of fetching
                                // again.
                                exposeList.forEach { app ->
                                    app.isExposure = true
                                }
                            } else {
                                exposeList.filter { app -> idList.contains(app.appID) && list.none { it.appID == app.appID } }
                                        .forEach { app -> app.isExposure = true }
                            }
                        }

                        // The follow-up pass is posted to the main looper and starts its own
                        // worker thread.
                        Handler(Looper.getMainLooper()).post {
                            reportExposurePrepare()
                        }
                    }
                } else {
                    reportExposure(activity, newList)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    private fun reportOneselfClick(activity: Activity?, gameId: String?) {

        HttpApi.getInstance().reportGameClick(activity, gameId, object : RespJsonListener() {
            override fun onNg(errCode: Int, errMsg: String?) {
                super.onNg(errCode, errMsg)
            }

            override fun onOk(jo: JsonObject?) {
                super.onOk(jo)
            }
        })
    }

    /**
     * A positive button is added only when a listener is given; errors while building the dialog
     * are printed and swallowed.
     */
    private fun showDialog(activity: Activity?, msg: String?, cancelable: Boolean = false, listener: View.OnClickListener? = null) {

        try {
            if (LibActivityUtils.isFinishing(activity)) {
                return
            }
            val dialog = CommonDialog(activity!!, cancelable)
            dialog.setTitle(activity.getString(R.string.tips))
            dialog.setMsg(msg)
            if (listener != null) {
                dialog.setPositiveBtn(activity.getString(R.string.sure), listener)
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun launchMiniProgram(activity: Activity?, gameInfo: GameInfo) {
        // The click report goes out before the checks, so it is sent even when WeChat is not
        // installed.
        reportClick(activity, gameInfo)
        if (LibActivityUtils.isFinishing(activity)) {
            return
        }
        val packageName = "com.tencent.mm"
        if (!ApkUtils.isInstalled(activity, packageName)) {
            showDialog(activity, "您未安装微信，无法启动微信小游戏")
            return
        }
        val req = WXLaunchMiniProgram.Req();
        req.userName = gameInfo.userName
        req.path = gameInfo.wechatAppPath

        // 0 is the SDK's release mini program type.
        req.miniprogramType = 0
        req.extData = gameInfo.extData
        api?.sendReq(req)

    }

    /**
     * Only classid "130" games with a non-empty weChatId are queued; an id already in exposeList
     * is skipped, so repeated calls add one record stamped with the time in seconds.
     */
    fun reportExposureGame(game: BeanGame?) {
        if ("130" != game?.classid) {
            return
        }
        if (game?.weChatId.isNullOrEmpty()) {
            return
        }
        val weChatId = game?.weChatId
        var aExp = exposeList.find { weChatId == it.appID }
        if (aExp == null) {

            aExp = App(
                    weChatId,
                    System.currentTimeMillis() / 1000,
            )
            synchronized(WeChatGameManager) { exposeList.add(aExp) }
            scheduleExposureReport()
        }
    }

    /**
     * The first call sets the flag and starts the timer on the UI thread, since CountDownTimer
     * needs a looper; records added before it finishes go into the same batch.
     */
    private fun scheduleExposureReport() {
        try {
            if (exposureScheduled) {
                return
            }
            exposureScheduled = true
            ActivityUtils.getTopActivity().runOnUiThread {
                startStatTimer()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startStatTimer() {
        if (mTimer == null) {
            // 3000 ms in total with 1000 ms ticks; only onFinish acts. The timer is created once
            // and restarted on later rounds.
            mTimer = object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    exposureScheduled = false
                    reportExposurePrepare()
                }
            }
        }
        mTimer?.start()
    }


    private fun onAuthClick(activity: Activity?, view: View?) {
        if (!ApkUtils.isInstalled(activity, "com.tencent.mm")) {
            showDialog(activity, "授权微信失败，请先安装微信APP")
            return
        }
        // Type 2 is what the RxBus subscriber in initWeChat accepts before binding the returned
        // code.
        TencentLoginManager.getInstance().login(activity, 2);
    }

    /**
     * Collects ids of classid "130" games that have a weChatId, are not cached and are not already
     * being requested, marks them as requesting and fetches them in one request; map is used only
     * for its side effects.
     */
    fun getGameInfoList(mActivity: Activity?, items: List<BeanGame?>?) {
        val list = mutableListOf<String>()
        items?.filter { "130" == it?.classid }
                ?.filter { !it?.weChatId.isNullOrEmpty() }
                ?.filter { game -> synchronized(WeChatGameManager) { findGameInfo(game?.weChatId) == null } }
                ?.filter { game -> synchronized(WeChatGameManager) { !requestingIds.contains(game?.weChatId) } }
                ?.map { game ->
                    game?.let {
                        synchronized(WeChatGameManager) { requestingIds.add(it.weChatId) }
                        list.add(it.weChatId)
                    }
                }

        if (list.isNotEmpty()) {
            fetchGameInfo(mActivity, list)
        }
    }

    /**
     * The order is: stop on a finishing activity or null game, send a logged-out user to login,
     * record the game and report the click, ask for WeChat authorization if not bound, register
     * the SDK once, then launch. The click report is sent even when authorization is still needed.
     */
    fun startWxGame(mActivity: Activity?, game: BeanGame?) {
        if (LibActivityUtils.isFinishing(mActivity) || game == null) {
            return
        }
        if (!UserMagic.getInstance().isLoggedIn()) {
            LoginActivity.start(mActivity)
            return
        }
        currentGame = game
        reportOneselfClick(mActivity, currentGame?.id)
        if (!UserMagic.getInstance().isBindWeChat()) {
            showDialog(mActivity!!, "应游戏方要求，授权微信后即可体验精彩游戏", true, View.OnClickListener { view -> onAuthClick(mActivity, view) })
            return
        }
        if (!isInit) {
            registerApi(mActivity)
        }
        var gameInfo = findGameInfo(game?.weChatId)
        if (api == null) {
            ToastUtils.show(mActivity, "启动失败")
            return;
        }
        if (gameInfo != null) {
            launchMiniProgram(mActivity, gameInfo)
        } else {
            ProgressDialogUtils.show(mActivity)
            // The progress dialog shown above is dismissed inside fetchGameInfo on either outcome;
            // only the first returned entry is used.
            fetchGameInfo(mActivity, listOf(game.weChatId)) { list ->
                val info = list?.firstOrNull()
                if (info != null) {
                    launchMiniProgram(mActivity, info)
                } else {
                    ToastUtils.show(mActivity, "启动失败")
                }
            }
        }

    }

}
