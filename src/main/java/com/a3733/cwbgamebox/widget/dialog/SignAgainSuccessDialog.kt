/*
 * Success popup that shows the amount of gold passed in. The close icon and the take button both
 * just dismiss it, and tapping outside or pressing back also closes it. The amount is written into
 * the view while the listeners are set up.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogSignAgainSuccessBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class SignAgainSuccessDialog(mActivity: Activity, private val gold: String?) : BaseVBDialog<DialogSignAgainSuccessBinding>(mActivity) {
    override fun getHorizontalMargin(): Float = 38F

    override fun getLayoutRes(): Int = R.layout.dialog_sign_again_success

    override fun initListener() {
        RxView.clicks(binding.ivClose).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            dismiss()
        }
        RxView.clicks(binding.tvTake).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            dismiss()
        }
        // The string is shown as given; null gives empty text.
        binding.tvCoin.text = gold
    }

    override fun initView() {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }
}
