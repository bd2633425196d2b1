/*
 * Success popup for the 7-day sign-in that shows the reward amount and its unit. The close icon
 * and the take button both just dismiss it, and tapping outside or pressing back also closes it.
 * The text is filled in while the listeners are set up.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogSignIn7SuccessBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class SignIn7SuccessDialog(private val mActivity: Activity, private val gold: String?, private val isCoin: Boolean?) : BaseVBDialog<DialogSignIn7SuccessBinding>(mActivity) {
    override fun getHorizontalMargin(): Float = 38F

    override fun getLayoutRes(): Int = R.layout.dialog_sign_in7_success

    override fun initListener() {
        RxView.clicks(binding.ivClose).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            dismiss()
        }
        RxView.clicks(binding.tvTake).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            dismiss()
        }
        binding.tvCoin.text = gold
        // Only true selects "金币" (gold coins); false and null both select "绑定平台币" (bound platform
        // currency).
        binding.unitTv.text = if (isCoin==true) "金币" else "绑定平台币"
    }

    override fun initView() {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }
}
