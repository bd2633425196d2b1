/*
 * Centered, full-width dialog offering a money card purchase, with a top image and an end time
 * taken from remote config. Construction inflates the view, sizes the window and starts a timer,
 * then wires the buttons. The timer only sets ended when time runs out. The buy button reads that
 * flag and shows a toast instead of buying. Otherwise buying needs a login, opens the money card
 * page and closes the dialog. Every dismiss also cancels the timer.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager

import androidx.databinding.DataBindingUtil

import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogMoneyCardCountDownBinding
import com.a3733.gamebox.magic.ConfigsMagic
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.util.ActionUtils
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * @Description: 倒计时弹窗
 */
class MoneyCardCountdownDialog(val activity: Activity) : Dialog(
    activity, R.style.DialogStyleCenter
) {

    /**
     * Becomes true only from the timer's onFinish; it is never reset.
     */
    private var ended: Boolean = false
    private var countDownTimer: CountDownTimer? = null

    lateinit var binding: DialogMoneyCardCountDownBinding

    init {
        // initView must run first because it assigns binding, which initListeners uses.
        initView()
        initListeners()
    }

    @SuppressLint("CheckResult")
    private fun initListeners() {
        RxView.clicks(binding.btnBuy)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                if (ended) {
                    ToastUtils.show(context, "该活动已经结束了~")
                    return@subscribe
                }
                // Stops here when the user is not logged in; the true argument is passed through
                // to ActionUtils.checkLogin, and the dialog stays open.
                if (!ActionUtils.checkLogin(activity, true)) {
                    return@subscribe
                }
                ActionUtils.openMoneyCard(activity)
                dismiss()
            }
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
        // Stores the inverse of the checkbox, so ticking it saves false.
        binding.mCheckBox.setOnCheckedChangeListener { _, isChecked ->
            SharedPreferMagic.getInstance().setMoneySaveMoneyDialog(!isChecked)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Stops the timer, so onFinish cannot fire after the dialog is closed.
        cancelTimer()
    }

    private fun initView() {
        // Requested before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate<DialogMoneyCardCountDownBinding>(
            LayoutInflater.from(activity),
            R.layout.dialog_money_card_count_down,
            null,
            false
        )
        setContentView(binding.root)
        // Touches outside do not close the dialog; only the close button or a purchase does.
        setCanceledOnTouchOutside(false)

        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER
        // Width is the full display width in pixels.
        lp?.width = context.resources.displayMetrics.widthPixels
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window?.attributes = lp

        val config = ConfigsMagic.getInstance().countDownBean
        config?.let {
            it.bgImg?.let { bgImg ->
                GlideUtils.displayImage(activity, bgImg, binding.ivTopBg)
            }
        }

        startTimer()
    }

    private fun startTimer() {
        // Drops any earlier timer, so only one timer ever drives ended.
        cancelTimer()
        // endTime is in seconds and is scaled to milliseconds before subtracting now. Example: an
        // end 90 seconds away gives 90,000 ms. A missing config counts as 0, giving a negative
        // value, and CountDownTimer then calls onFinish at once, so ended becomes true
        // immediately.
        val millisFuture = (ConfigsMagic.getInstance().countDownBean?.endTime ?: 0L) * 1000 - System.currentTimeMillis()

        countDownTimer = object : CountDownTimer(millisFuture, 1000L) {
            // Ticks every 1000 ms but does nothing; only the finish matters.
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                ended = true
            }
        }
        countDownTimer?.start()
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
    }

}
