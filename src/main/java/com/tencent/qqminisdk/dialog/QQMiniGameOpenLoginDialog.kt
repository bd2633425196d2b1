/*
 * Offers QQ or WeChat third-party login in a dismissible dialog. setupView inflates the layout
 * before bindClicks subscribes to the two icons. Each icon passes its platform's ShareSDK NAME
 * constant to tpLoginClickListener and then closes the dialog. Back press or an outside tap closes
 * it without calling the listener.
 */
package com.tencent.qqminisdk.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.Window
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogQqMiniGameOpenLoginBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class QQMiniGameOpenLoginDialog : Dialog {

    var activity: Activity
    var tpLoginClickListener: (String) -> Unit

    lateinit var binding: DialogQqMiniGameOpenLoginBinding

    constructor(activity: Activity, tpLoginClickListener: (String) -> Unit) : super(activity) {
        this.activity = activity
        this.tpLoginClickListener = tpLoginClickListener
        setupView()
        bindClicks()
    }

    fun bindClicks() {
        // Only the first tap in any one-second window counts, so a double tap cannot start the
        // same login twice.
        RxView.clicks(binding.ivWeChat).throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(::onWeChatClick)

        RxView.clicks(binding.ivQQ).throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(::onQQClick)
    }

    private fun onQQClick(v: Any?) {
        // The listener runs before dismiss, so it gets the platform name while the dialog is still
        // showing.
        tpLoginClickListener.invoke(QQ.NAME)
        dismiss()
    }

    private fun onWeChatClick(v: Any?) {
        tpLoginClickListener.invoke(Wechat.NAME)
        dismiss()
    }

    fun setupView() {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            R.layout.dialog_qq_mini_game_open_login,
            null,
            false
        )
        setContentView(binding.root)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }


}
