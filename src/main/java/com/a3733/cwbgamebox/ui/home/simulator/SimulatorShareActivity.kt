/*
 * Runs a share through MobUtils from an invisible activity and then hands control back. Share data
 * comes either from start, which passes a serialized ShareInfo, or from an intent flagged
 * FROM_SMLT. That intent carries the fields separately, plus the id of the task to bring back.
 * initIntentData starts the share, and onNewIntent runs it again with the new intent. Each share
 * callback finishes the activity with a result message, and an onPause followed by onResume also
 * finishes it.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivitySandboxScreenRecordBinding
import com.a3733.gamebox.util.DebugUtils
import com.a3733.gamebox.util.MobUtils
import com.a3733.gamebox.util.share.ShareInfo

/**
 * 用于分享的 Activity
 */
class SimulatorShareActivity : BaseVBActivity<ActivitySandboxScreenRecordBinding>()  {

    companion object {
        fun start(activity: Activity?, type: String?, shareInfo: ShareInfo?) {
            if (activity != null) {
                val intent = Intent(activity, SimulatorShareActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("serializable", shareInfo)
                // NEW_TASK together with NEW_DOCUMENT opens the share screen as its own task entry
                // rather than on top of the caller's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                activity.startActivity(intent)
            }
        }
    }

    var shareInfo: ShareInfo? = null
    var platform: String? = null
    var isPause = false
    var fromSmlt = false
    var simulatorTaskId = 0

    override fun finish() {
        super.finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sandbox_screen_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置透明背景
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setBackgroundColor(Color.TRANSPARENT)

        // 设置窗口大小
        val params = window.attributes
        // A 1x1 pixel transparent window keeps the activity effectively invisible while the share
        // UI is shown.
        params.height = 1
        params.width = 1
        window.attributes = params
    }

    override fun initIntentData() {
        if (intent.hasExtra("FROM_SMLT") && intent.getBooleanExtra("FROM_SMLT", false)) {
            fromSmlt = true
            shareInfo = ShareInfo()
            shareInfo?.setTitle(intent.getStringExtra("title"))
            shareInfo?.setText(intent.getStringExtra("text"))
            shareInfo?.setUrl(intent.getStringExtra("url"))
            shareInfo?.setIcon(intent.getStringExtra("image"))
            // Only this path sets the task id. Launches through start leave it at its previous
            // value, which is 0 unless an earlier FROM_SMLT intent set it.
            simulatorTaskId = intent.getIntExtra("simulatorTaskId", 0)
            shareInfo?.setShare_type(intent.getIntExtra("SHARE_TYPE", 2))
        } else {
            shareInfo = intent.getSerializableExtra("serializable") as ShareInfo?
        }
        platform = intent.getStringExtra("type")
        // Sharing needs both a ShareInfo and a non-empty platform; otherwise a failure toast is
        // shown and the activity closes at once.
        if (shareInfo != null && !TextUtils.isEmpty(platform)) {
            MobUtils.share(this, platform, shareInfo, object : MobUtils.OnShareListener2 {
                override fun onCancel() {
                    DebugUtils.log("SimulatorShareActivity", "onCancel")
                    // 分享取消，返回取消提示
                    try {
                        // The result code is RESULT_OK for every outcome, so a caller can tell
                        // cancel, success and failure apart only by the toast extra.
                        setResult(
                            RESULT_OK,
                            Intent().putExtra("toast", "分享已取消")
                        )
                        (mActivity as BaseVBActivity<*>).finish()
                        // After finishing, the task saved from the FROM_SMLT intent is brought to
                        // the front. Any exception here is printed and ignored.
                        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                        activityManager.moveTaskToFront(simulatorTaskId, 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onComplete() {
                    DebugUtils.log("SimulatorShareActivity", "onComplete")
                    // 分享完成，返回成功提示
                    try {
                        setResult(
                            RESULT_OK,
                            Intent().putExtra("toast", "分享成功")
                        )
                        (mActivity as BaseVBActivity<*>).finish()
                        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                        activityManager.moveTaskToFront(simulatorTaskId, 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError() {
                    DebugUtils.log("SimulatorShareActivity", "onError")
                    // 分享失败，返回失败提示
                    try {
                        setResult(
                            RESULT_OK,
                            Intent().putExtra("toast", "分享失败")
                        )
                        (mActivity as BaseVBActivity<*>).finish()
                        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                        activityManager.moveTaskToFront(simulatorTaskId, 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } else {
            ToastUtils.show(this, getString(R.string.sharing_failed))
            finish()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the intent first makes initIntentData read the new extras rather than those
        // from the first launch.
        setIntent(intent)
        initIntentData()
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        // The first onPause marks that the share UI covered this activity. The next onResume means
        // the user came back, so the activity finishes even if no share callback arrived.
        if (isPause) {
            isPause = false
            finish()
        }
    }

}
