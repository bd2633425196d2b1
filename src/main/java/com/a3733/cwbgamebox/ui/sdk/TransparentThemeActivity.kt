/*
 * A fully transparent activity that reads its launch extras and acts on them. "start_type" decides
 * the action: "activity_ads" shows a dialog through NewNewIndexDialogController, "activity_login"
 * opens the login screen, and any other value closes the activity at once. Before acting, initData
 * applies the fullscreen flag and an optional orientation. Every way out goes through
 * closeActivity, including errors, ad dismissal and taps on the page.
 */
package com.a3733.cwbgamebox.ui.sdk

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityTransparentThemeBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.util.NewNewIndexDialogController
import com.blankj.utilcode.util.ActivityUtils
import com.jakewharton.rxbinding2.view.RxView
import com.notchtools.NotchTools
import java.util.HashMap
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class TransparentThemeActivity : BaseVBActivity<ActivityTransparentThemeBinding>() {

    /**
     * Comes from the "is_full_screen" extra in initData and defaults to false when that extra is
     * missing.
     */
    var isFullScreen = false

    override fun finish() {
        // Passes 0 for both the enter and exit animations when this activity closes.
        overridePendingTransition(0, 0)
        super.finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_transparent_theme

    override fun initData() {
        try {
            val activityType: String? = intent.getStringExtra("start_type")
            val requestOrientation: String? = intent.getStringExtra("orientation")
            isFullScreen = intent.getBooleanExtra("is_full_screen", false)

            if (isFullScreen) {
                window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                NotchTools.getFullScreenTools().showNavigation(false).fullScreenUseStatus(this)
            }
            try {
                // A missing or empty extra leaves the orientation as it is. A value that is not an
                // integer makes parseInt throw, and the catch below only logs it, so the
                // start_type dispatch still runs.
                if (requestOrientation != null && requestOrientation.isNotEmpty()) {
                    requestedOrientation = Integer.parseInt(requestOrientation)
                    // keep the orientation that was just applied
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            if ("activity_ads" == activityType) {
                // 展示广告
                val boxPosition = intent.getIntExtra("box_position", 0)
                val gameId = intent.getStringExtra("game_id")
                val systemId = intent.getStringExtra("system_id")
                // Keys mix two styles ("gameId" next to "box_position" and "system_id").
                // box_position becomes "0" when the extra is absent. Missing game_id or system_id
                // are stored as null values.
                val map = HashMap<String, String?>()
                map["box_position"] = boxPosition.toString()
                map["gameId"] = gameId
                map["system_id"] = systemId
                NewNewIndexDialogController.getInstance().setEnabled(false)
                // The activity closes after the callback whether or not a dialog was shown,
                // because onAdsClosed ignores the flag.
                NewNewIndexDialogController.getInstance().showDialogIfNeeded(this, map) { showed ->
                    onAdsClosed(showed)
                }
            } else if ("activity_login" == activityType) {
                // 展示登录
                LoginActivity.startForResult(this)
                // This activity closes right after launching the login screen.
                closeActivity()
            } else {
                // 未知类型，直接关闭
                closeActivity()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            closeActivity()
        }
    }

    private fun onAdsClosed(showed: Boolean) {
        closeActivity()
    }

    private fun closeActivity() {
        try {
            // Finishes every tracked instance of this class, not just this one. If that call
            // throws, only this instance is finished, and only while it is still alive.
            ActivityUtils.finishActivity(TransparentThemeActivity::class.java)
        } catch (e: Throwable) {
            if (ActivityUtils.isActivityAlive(this)) {
                finish()
            }
        }
    }

    private fun onPageClicked(unit: Any) {
        closeActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With window alpha 0, none of this activity's own content is drawn.
        val params = window.attributes
        params.alpha = 0f
        window.attributes = params

        // A tap on the page closes the activity. throttleFirst keeps the first tap and drops any
        // others within one second. binding must already be set by super.onCreate.
        RxView.clicks(binding!!.page)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { unit: Any -> onPageClicked(unit) }
    }
}
