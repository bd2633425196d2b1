/*
 * Opens a 1x1 transparent activity that shares a ShareInfo to one platform through MobUtils.share,
 * then relaunches the current simulator game and closes itself. The ShareInfo is built in one of
 * two ways: from the "FROM_SMLT" extras (image path, bitmap flag and share type), or from the
 * serialized object that start() puts in the intent. The platform always comes from the "type"
 * extra. onNewIntent runs initData again with the new extras. The onPause/onResume pair closes the
 * activity once the user comes back to it after leaving it.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager

import androidx.compose.runtime.internal.StabilityInferred

import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivitySandboxScreenRecordBinding
import com.a3733.gamebox.magic.SimulatorPluginMagic
import com.a3733.gamebox.util.DebugUtils
import com.a3733.gamebox.util.MobUtils
import com.a3733.gamebox.util.share.ShareInfo

/**
 * 模拟器游戏分享透明界面
 */
@StabilityInferred(parameters = 0)
class SimulatorShareActivityOld : BaseVBActivity<ActivitySandboxScreenRecordBinding>() {
    /**
     * Filled by initData; if it is still null there, the share is dropped and the activity
     * finishes.
     */
    var shareInfo: ShareInfo? = null
    var platform: String? = null
    /**
     * Set in onPause and checked in onResume, so any return to this activity after it was paused
     * (for example, coming back from the share target) finishes it.
     */
    var isPause = false
    var fromSmlt = false

    override fun finish() {
        super.finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sandbox_screen_record
    }

    override fun initData() {
        // Both conditions must hold: the extra must be present and true, or the serialized
        // ShareInfo path is used instead.
        if (intent.hasExtra("FROM_SMLT") && intent.getBooleanExtra("FROM_SMLT", false)) {
            fromSmlt = true
            shareInfo = ShareInfo()
            shareInfo!!.isToBitmap = intent.getBooleanExtra("IS_2_BITMAP", false)
            shareInfo?.setImage_file(intent.getStringExtra("IMG_PATH"))
            // Share type falls back to 2 when the caller gives no "SHARE_TYPE".
            shareInfo?.setShare_type(intent.getIntExtra("SHARE_TYPE", 2))
        } else {
            shareInfo = intent.getSerializableExtra("serializable") as ShareInfo?
        }
        // Read for both paths; an empty or missing platform aborts the share below.
        platform = intent.getStringExtra("type")
        if (shareInfo == null || TextUtils.isEmpty(platform)) {
            ToastUtils.show(this, getString(R.string.sharing_failed))
            finish()
            return
        }
        // All three callbacks do the same steps: log, restart the current simulator game, show a
        // result toast, then finish this activity.
        MobUtils.share(this, platform, shareInfo, object : MobUtils.OnShareListener2 {
            override fun onCancel() {
                DebugUtils.log("SimulatorShareActivity", "onCancel")
                SimulatorPluginMagic.prepareAndStart(mActivity, SimulatorPluginMagic.getCurrentSmltGame())
                ToastUtils.show(mActivity, "分享已取消")
                (mActivity as BaseVBActivity<*>).finish()
            }

            override fun onComplete() {
                DebugUtils.log("SimulatorShareActivity", "onComplete")
                SimulatorPluginMagic.prepareAndStart(mActivity, SimulatorPluginMagic.getCurrentSmltGame())
                ToastUtils.show(mActivity, "分享成功")
                (mActivity as BaseVBActivity<*>).finish()
            }

            override fun onError() {
                DebugUtils.log("SimulatorShareActivity", "onError")
                SimulatorPluginMagic.prepareAndStart(mActivity, SimulatorPluginMagic.getCurrentSmltGame())
                ToastUtils.show(mActivity, "分享失败")
                (mActivity as BaseVBActivity<*>).finish()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent background plus a 1x1 window keep this activity out of sight while the
        // share runs.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT)
        val lp: WindowManager.LayoutParams? = window.getAttributes()
        lp!!.height = 1
        lp.width = 1
        window.setAttributes(lp)
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent replaces the old one so that initData reads the fresh extras.
        setIntent(intent)
        initData()
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        // On the first resume isPause is still false, so the activity stays open until it has been
        // paused once.
        if (isPause) {
            isPause = false
            finish()
        }
    }

    companion object {
        fun start(activity: Activity?, platform: String?, shareInfo: ShareInfo?) {
            if (activity != null) {
                val intent = Intent(activity, SimulatorShareActivityOld::class.java)
                intent.putExtra("type", platform)
                intent.putExtra("serializable", shareInfo)
                // The NEW_TASK and NEW_DOCUMENT flags start the activity as a separate document
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                activity.startActivity(intent)
            }
        }
    }
}
