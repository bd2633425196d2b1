/*
 * Shared helper for cloud game sessions. It keeps a game reference that showOffline uses as its
 * default and runs at most one countdown at a time. It also finishes known ad activity screens.
 */
package com.a3733.cwbgamebox.utils

import android.app.Activity
import android.os.CountDownTimer

import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.bean.HmyGameConfigBean
import com.a3733.gamebox.bean.BeanGame
import com.blankj.utilcode.util.ActivityUtils
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity
import com.qq.e.ads.PortraitADActivity

object HmyCloudMagic {
    var game: BeanGame? = null
    private var countDownTimer: CountDownTimer? = null

    fun isAdShowing(activity: Activity?): Boolean {
        val isShowing = false
        return isShowing
    }

    /**
     * Starting a new countdown cancels the previous one, so only one timer ticks. Ticks arrive
     * every 1000 ms, and onTick gets the whole seconds left by integer division, e.g. 2500 ms
     * remaining gives 2.
     */
    fun startCountDown(millis: Long, onTick: (Int) -> Unit, onFinish: () -> Unit) {
        if (countDownTimer != null) countDownTimer!!.cancel()
        countDownTimer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                onTick.invoke((millisUntilFinished / 1000L).toInt())
            }

            override fun onFinish() {
                onFinish.invoke()
            }
        }
        countDownTimer!!.start()
    }

    /**
     * Finishes any open instances of the listed ad activity classes through ActivityUtils; an
     * exception is printed and the rest are skipped.
     */
    fun closeAdActivities() {
        try {
            ActivityUtils.finishActivity(Stub_Standard_Portrait_Activity::class.java)
            ActivityUtils.finishActivity(Stub_Standard_Landscape_Activity::class.java)
            ActivityUtils.finishActivity(PortraitADActivity::class.java)
            ActivityUtils.finishActivity(PortraitADActivity::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setAdEnabled(activity: Activity?, force: Boolean = false) {
    }

    fun isFree(): Boolean {
        return false
    }

    fun showAdForGame(
        activity: Activity,
        game: BeanGame,
        cloudGameConfig: HmyGameConfigBean.DataBean,
        force: Boolean = false
    ) {
    }

    fun pauseAd() {
    }

    fun stopAd(){
    }

    fun resetAd() {
    }

    @Synchronized
    fun releaseAd() {
    }

    fun onAdEvent(activity: Activity?, id: Int, data: String?) {

    }

    /**
     * Only shows a toast saying the feature has been taken down.
     */
    fun showOffline(activity: Activity?, game: BeanGame? = HmyCloudMagic.game) {
        ToastUtils.show(activity, "功能已下架")
    }
}
