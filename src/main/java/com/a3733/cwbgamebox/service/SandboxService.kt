/*
 * A bound service that hands other processes one AIDL stub. Through it, callers read a package's
 * game config, submit feedback over HTTP, control the screen-record float and recorder settings,
 * open the video screen, and fetch a BoxData snapshot of host settings, device ids and the user
 * token. Each stub method works on the thread that delivers the binder call. The one exception is
 * closeScreenRecordFloat, which moves its work to the main looper.
 */
package com.a3733.cwbgamebox.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import cn.luhaoming.libraries.util.GsonUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.ui.gameLibrary.SandboxScreenRecordActivity
import com.a3733.cwbgamebox.ui.mine.MyVideoActivity
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.cwbgamebox.utils.screenRecord.ScreenRecordManager
import com.a3733.cwbgamebox.widget.floating.ScreenRecordFloating
import com.a3733.gamebox.ISandboxAidl
import com.a3733.gamebox.api.ApiDomain
import com.a3733.gamebox.api.FragmentCallback
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.bean.BeanSandboxFeedback
import com.a3733.gamebox.bean.SandboxAppInfo
import com.a3733.gamebox.bean.SimpleBeanRsp
import com.a3733.gamebox.bean.vt.BoxData
import com.a3733.gamebox.magic.ChannelMagic
import com.a3733.gamebox.magic.DeviceEncodeMagic
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.TrackingMagic
import com.a3733.gamebox.magic.UserMagic
import com.blankj.utilcode.util.ActivityUtils
import com.qq.e.R
import retrofit2.Call

class SandboxService : Service() {

    /**
     * One stub instance lives for the service's lifetime, and every bind returns this same binder,
     * so each client shares it.
     */
    private val aidlService = object : ISandboxAidl.Stub() {

        // The game config for packageName is turned into JSON with the blankj Gson util. It is
        // paired with the stored FLOATING_QUESTIONS text, which is an empty string when nothing is
        // stored.
        override fun getSandboxAppInfo(packageName: String?): SandboxAppInfo {
            return SandboxAppInfo(
                com.blankj.utilcode.util.GsonUtils.toJson(SandboxMagic.getGameConfig(packageName)),
                SharedPreferMagic.getInstance()
                    .getString("FLOATING_QUESTIONS", "")
            )
        }

        override fun feedback(json: String?) {
            try {
                // A null or empty string returns at once, with no request and no toast.
                if (json.isNullOrEmpty()) {
                    return
                }
                // Malformed JSON throws here and lands in the outer catch, which shows the generic
                // error toast. Fields that are missing from the JSON reach the request as nulls.
                val beanSandboxFeedback =
                    GsonUtils.getGson().fromJson(json, BeanSandboxFeedback::class.java)
                // The request is tied to whichever activity is on top at call time, not to the
                // service.
                HttpApi.getInstance()
                    .submitSandboxFeedback(
                        ActivityUtils.getTopActivity(),
                        beanSandboxFeedback?.type,
                        beanSandboxFeedback?.content,
                        beanSandboxFeedback?.contactWay,
                        beanSandboxFeedback?.appName,
                        object : FragmentCallback(this@SandboxService) {
                            override fun onSuccess(response: SimpleBeanRsp?) {
                                ToastUtils.show(this@SandboxService, "反馈提交成功")
                            }

                            override fun onDataEmpty() {
                                ToastUtils.show(this@SandboxService, "反馈提交失败")
                            }

                            // Each error path calls super first, so the base callback's own
                            // handling still runs, and then toasts the message it received.
                            override fun onError(call: Call<SimpleBeanRsp?>, t: Throwable) {
                                super.onError(call, t)
                                ToastUtils.show(this@SandboxService, "提交失败-" + t.message)
                            }

                            override fun _onError(error: String) {
                                super._onError(error)
                                ToastUtils.show(this@SandboxService, "提交失败-$error")
                            }
                        })
            } catch (thr: Throwable) {
                thr.printStackTrace()
                ToastUtils.show(this@SandboxService, "提交出错了")
            }
        }

        override fun showScreenRecordFloat() {
            // The float is not shown from here. Instead SandboxScreenRecordActivity is started
            // with the "screen_record_show" key, and the activity does the work.
            SandboxScreenRecordActivity.start(
                this@SandboxService,
                "screen_record_show"
            )
        }

        override fun closeScreenRecordFloat() {
            // Dismissal is posted to the main thread, so this call returns before the float is
            // actually gone. A caller that checks isScreenRecordFloatShowing right away may still
            // see true.
            Handler(Looper.getMainLooper()).post {
                dismissFloat();
            }
        }

        private fun dismissFloat() {
            ScreenRecordFloating.getInstance()
                .dismiss()
        }

        override fun isScreenRecordFloatShowing(): Boolean {
            // The float's state is read directly on the binder thread, without posting.
            return ScreenRecordFloating.getInstance()
                .isShowing()
        }

        override fun setRecordConfig(
            orientation: Int,
            width: Int,
            height: Int,
            qualityType: Int,
            bitRate: Int
        ) {
            // Orientation shrinks to a boolean: any value but SCREEN_ORIENTATION_PORTRAIT passes
            // true. For example, landscape (0) and unspecified (-1) both give true, and only
            // portrait (1) gives false.
            ScreenRecordManager.getInstance().setRecordConfig(
                orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                width,
                height,
                qualityType,
                bitRate
            )
        }

        override fun getScreenRecordCurrentQualityType(): Int {
            return ScreenRecordManager.getInstance().getCurrentQualityType()
        }

        override fun startMyVideoAct() {
            MyVideoActivity.startNewDocument(this@SandboxService)
        }

        override fun isOpenNewSpeed(): Boolean {
            return SharedPreferMagic.getInstance().isOpenNewSpeed();
        }

        // A new BoxData is built on every call. If any getter throws, the error is logged and null
        // is returned, so callers must handle null.
        override fun getHostConfig(): BoxData? {
            val context: Context = this@SandboxService
            try {
                val boxData = BoxData();
                // The raw channel is read through the application context rather than the service
                // itself.
                val channel = ChannelMagic.getInstance().getRawChannel(context.applicationContext)
                boxData.rawChannel = channel
                boxData.channel = ChannelMagic.getInstance().getChannel()

                boxData.uuid = SharedPreferMagic.getInstance().getUUID()
                boxData.uuid_b = SharedPreferMagic.getInstance().getUUID_B()
                boxData.serial = DeviceEncodeMagic.getInstance().getSerial()
                boxData.imei = DeviceEncodeMagic.getInstance().getImei()
                boxData.android_id = DeviceEncodeMagic.getInstance().getAndroidId()
                boxData.oaid = DeviceEncodeMagic.getInstance().getOaid()
                boxData.device_id = DeviceEncodeMagic.getInstance().getDeviceId()
                boxData.medium_device_id = SharedPreferMagic.getInstance().getMediumDeviceId()
                boxData.is_kefu = SharedPreferMagic.getInstance().isKefu()
                boxData.personal_recd_open = SharedPreferMagic.getInstance().isCustomRecommend()
                boxData.token = UserMagic.getInstance().getToken()
                boxData.isUseVpn = SharedPreferMagic.getInstance().isUseVpn()
                boxData.reYunDeviceId = TrackingMagic.getInstance().getReYunDeviceId()

                // The fields from here on are fixed literals that never change between calls.
                boxData.is_beta = false
                boxData.company = "examplecorp"

                boxData.protocolKeyId = "waz41";
                boxData.userId = UserMagic.getInstance().getUserId()

                boxData.isWebApp = SharedPreferMagic.getInstance().isWebApp()

                boxData.isTestA = ApiDomain.getInstance().isTestA()
                boxData.isTestC = ApiDomain.getInstance().isTestC()
                boxData.isOfficial = UserMagic.getInstance().isOfficial()
                boxData.webAppBaseUrl = ApiDomain.getInstance().getWebBaseUrl()

                boxData.DOMAIN_PLAN_A = "plan-a.example";
                boxData.testMode = SharedPreferMagic.getInstance().getTestMode()
                boxData.apiSLD = "zhgf01"

                boxData.IS_SHADOW = true;
                // The host package and app name come from the service's own context and resources.
                boxData.hostPkg = (context.getPackageName());
                boxData.hostAppName =
                    (context.getResources().getString(R.string.app_name))
                return boxData
            } catch (thr: Throwable) {
                thr.printStackTrace()
            }
            return null
        }
    }

    /**
     * The intent is ignored, so every bind gets the same stub whatever it asks for.
     */
    override fun onBind(intent: Intent?): IBinder {
        return aidlService
    }
}
