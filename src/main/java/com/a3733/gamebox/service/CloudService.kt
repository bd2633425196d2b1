/*
 * A bound service whose ICloudserverAPI binder answers clients' queries about the app, the user
 * session, device codes, the channel and the server addresses, reading each value from app
 * singletons at call time. It also relays loss of the session. onCreate subscribes to user events
 * on RxBus, and any event that arrives while no user is logged in calls onTokenError on the
 * listener a client registered. Through the binder, clients also register a cloud message listener
 * and the current game id. The binder's logout request is posted to the main thread.
 */
package com.a3733.gamebox.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ApkUtils
import com.a3733.cwbgamebox.utils.PhoneUtils
import com.a3733.gamebox.ICloudMsgListener
import com.a3733.gamebox.ICloudserverAPI
import com.a3733.gamebox.IResponseErrorListener
import com.a3733.gamebox.R
import com.a3733.gamebox.api.ApiDomain
import com.a3733.gamebox.app.App
import com.a3733.gamebox.magic.ChannelMagic
import com.a3733.gamebox.magic.CloudPluginMagic
import com.a3733.gamebox.magic.ConfigsMagic
import com.a3733.gamebox.magic.DeviceEncodeMagic
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.UserMagic
import io.reactivex.disposables.Disposable

class CloudService : Service() {


    override fun onBind(intent: Intent?): IBinder? {
        return binder;
    }

    /**
     * Set in onCreate and released in onDestroy. Reading it before onCreate throws, because it is
     * lateinit.
     */
    lateinit var subscribe: Disposable;

    override fun onCreate() {
        super.onCreate()
        subscribe =
            RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java).subscribe {
                // This runs for every UserEvent, but it only notifies when no user is logged in
                // afterwards and only when a listener has been registered.
                if (!UserMagic.getInstance().isLoggedIn()) {
                    if (null != responseErrorListener) {
                        responseErrorListener?.onTokenError();
                    }
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(subscribe);
    }

    /**
     * Set by a client through setTokenErrorListener. It stays null until then, and passing null
     * clears it.
     */
    var responseErrorListener: IResponseErrorListener? = null;

    /**
     * Binder methods may run off the main thread, so logout uses this handler to run the session
     * clearing on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Returned from onBind. Most methods delegate to an app singleton and return its current value
     * on each call, so the results reflect live state and are never cached here.
     */
    private val binder = object : ICloudserverAPI.Stub() {

        /**
         * 清理退出登录
         */
        private fun clearSession() {
            UserMagic.getInstance().logout {
                onLoggedOut()
            }
        }

        /**
         * 退出登录的回调
         */
        private fun onLoggedOut() {
        }

        override fun setTokenErrorListener(responseErrorListener: IResponseErrorListener?) {
            this@CloudService.responseErrorListener = responseErrorListener;
        }

        override fun from(): String  = "6"
        override fun getApiBaseUrl(): String = ApiDomain.getInstance().getApiBaseUrl()
        override fun getAppName(): String  = App.getInstance().resources.getString(R.string.app_name)
        override fun getChannel():String  = ChannelMagic.getInstance().getChannel()
        override fun getCloudType(): Int = SharedPreferMagic.getInstance().getCloudType()
        override fun getD(): String = DeviceEncodeMagic.getInstance().getD()
        override fun getDebugKefu(): String = SharedPreferMagic.getInstance().getDebugKefu()
        override fun getE(): String = DeviceEncodeMagic.getInstance().getE()
        // No extra type is supported: every extraType, including null, yields null.
        override fun getExtras(extraType: String?): String? = null
        override fun getI(): String   = DeviceEncodeMagic.getInstance().getI()
        override fun getImageBaseUrl(): String = ApiDomain.getInstance().getImageBaseUrl()
        override fun getMainPkg(): String = App.getInstance().packageName
        override fun getMainVersionCode(): Int  =  ApkUtils.getVersionCode(App.getInstance())
        override fun getMediumDeviceId(): String =  SharedPreferMagic.getInstance().getMediumDeviceId()
        override fun getR(): String = DeviceEncodeMagic.getInstance().getR()
        override fun getRawChannel(): String =  ChannelMagic.getInstance().getRawChannel(App.getInstance())
        override fun getSdkBaseUrl(): String = ApiDomain.getInstance().getSdkBaseUrl()
        // A null SIM operator name becomes an empty string, so the non-null return type holds.
        override fun getSimOperatorName(): String = PhoneUtils.getSimOperatorName() ?: "";
        override fun getToken(): String =  UserMagic.getInstance().getToken();
        override fun getUUID(): String =  SharedPreferMagic.getInstance().getUUID();
        override fun getUUID_B(): String = SharedPreferMagic.getInstance().getUUID_B();
        override fun getUserId():String = UserMagic.getInstance().getUserId();
        override fun getV(): String =  DeviceEncodeMagic.getInstance().getV();
        override fun getWebAppBaseUrl(): String = ApiDomain.getInstance().getWebBaseUrl();
        override fun isCustomRecdOpen(): Boolean =  SharedPreferMagic.getInstance().isCustomRecommend();
        override fun isLoggedIn(): Boolean =  UserMagic.getInstance().isLoggedIn();
        override fun isOfficial(): Boolean =  UserMagic.getInstance().isOfficial()
        override fun isTestA(): Boolean =  ApiDomain.getInstance().isTestA();
        override fun isTestC(): Boolean =  ApiDomain.getInstance().isTestC()
        override fun miuiDownloadTip(): String  = ConfigsMagic.getInstance().getMiuiDownloadTip();



        override fun logout() {
            // This returns at once, and the session is cleared later on the main thread. Callers
            // cannot assume the user is logged out when the call returns.
            mainHandler.post({
                clearSession()
            })
        }

        override fun setCloudMsgListener(cloudMsgListener: ICloudMsgListener?) {
            // This assigns the listener to CloudPluginMagic, so a later call replaces any earlier
            // listener and passing null clears it.
            CloudPluginMagic.msgListener = cloudMsgListener;
        }

        override fun setGameId(gameId: String?) {
            // The id is overwritten on each call, so only the most recent game id is kept; null
            // clears it.
            CloudPluginMagic.lastGameId = gameId;
        }

    }


}
