/*
 * Shows an invisible activity that runs a QQ or WeChat authorization and reports its outcome. The
 * "type" extra chooses the login, QQ.NAME or Wechat.NAME, and any other value finishes at once.
 * The activity then waits on RxBus for a QQMiniGameLoginResultEvent, shows a toast for the result
 * code, reports any non-success to QQMiniGameManager with a null result, and closes.
 * onActivityResult forwards results to the Tencent SDK with the manager's listener so the QQ login
 * callback is delivered, and onDestroy removes the RxBus subscription.
 */
package com.tencent.qqminisdk.activity

import android.content.Intent
import android.os.Bundle
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ToastUtils
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivitySandboxScreenRecordBinding
import com.a3733.gamebox.util.TencentLoginManager
import com.tencent.qqminisdk.event.QQMiniGameLoginResultEvent
import com.tencent.qqminisdk.manager.QQMiniGameManager
import com.tencent.tauth.Tencent
import io.reactivex.disposables.Disposable

class QQMiniGameOpenLoginActivity : BaseVBActivity<ActivitySandboxScreenRecordBinding>() {

    /**
     * Set from the "type" extra. A missing extra makes it null, which matches neither login
     * branch.
     */
    var mLoginType: String? = ""
    /**
     * Assigned only at the end of onCreate and released in onDestroy.
     */
    lateinit var disposable: Disposable

    override fun getLayoutId(): Int {
        return R.layout.activity_sandbox_screen_record
    }

    override fun initIntentData() {
        mLoginType = intent?.getStringExtra("type")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Tencent.onActivityResultData(
            requestCode,
            resultCode,
            data,
            TencentLoginManager.getInstance().getUiListener()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFinishOnTouchOutside(false)
        // 窗口缩为 1x1，界面不可见
        val window = window
        val layoutParams = window.attributes
        // A 1x1 window keeps the activity alive for the login flow without showing any content.
        layoutParams.height = 1
        layoutParams.width = 1
        window.setAttributes(layoutParams)

        TencentLoginManager.getInstance().init(this)

        if (mLoginType == QQ.NAME) {
            TencentLoginManager.getInstance().qqLogin(this)
        } else if (mLoginType == Wechat.NAME) {
            TencentLoginManager.getInstance().wechatLogin(this, 1)
        } else {
            // The RxBus subscription below is still created after this call.
            finish()
        }
        // Result codes are 1 for success, 2 for failure, 3 for cancelled and 4 for refused. Any
        // other code shows no toast.
        disposable =
            RxBus.getDefault().toObservable(QQMiniGameLoginResultEvent::class.java)
                .subscribe { event: QQMiniGameLoginResultEvent ->
                    when (event.result) {
                        1 -> {
                            ToastUtils.show(
                                this@QQMiniGameOpenLoginActivity,
                                "授权成功，请重新进行支付"
                            )
                        }

                        2 -> {
                            ToastUtils.show(
                                this@QQMiniGameOpenLoginActivity,
                                "授权失败"
                            )
                        }

                        3 -> {
                            ToastUtils.show(
                                this@QQMiniGameOpenLoginActivity,
                                "授权取消"
                            )
                        }

                        4 -> {
                            ToastUtils.show(
                                this@QQMiniGameOpenLoginActivity,
                                "拒绝授权"
                            )
                        }

                        else -> {}
                    }
                    // Every code except 1, unknown codes included, reports a null login result to
                    // the manager.
                    if (event.result != 1) {
                        QQMiniGameManager.get().sendLoginResult(this, null)
                    }
                    // The first event received closes the activity.
                    finish()
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(disposable)
    }
}
