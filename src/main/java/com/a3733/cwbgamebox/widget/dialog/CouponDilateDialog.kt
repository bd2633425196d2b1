package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.view.View
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.bean.BeanCouponDilate
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogCouponDilateBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 优惠券膨胀结果：膨胀前后的金额和可用游戏
 */
class CouponDilateDialog(private val mActivity: Activity, private val data: BeanCouponDilate.DataBean?) :
    BaseVBDialog<DialogCouponDilateBinding>(mActivity) {

    override fun getLayoutRes(): Int = R.layout.dialog_coupon_dilate

    override fun initView() {
        // A touch outside the dialog does not close it.
        setCanceledOnTouchOutside(false)
        binding.tvMoney.text = data?.money?.money.orEmpty()
        binding.tvMoneyAfter.text = data?.money_after?.money.orEmpty()
        // The post-dilation game list takes precedence and the pre-dilation one is the fallback.
        // The row hides when neither has text.
        val available = data?.money_after?.game_available ?: data?.money?.game_available
        binding.tvGameAvailable.text = available.orEmpty()
        binding.tvGameAvailable.visibility = if (available.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!data?.image.isNullOrEmpty()) {
            GlideUtils.displayImage(mActivity, data?.image, binding.ivImage)
        }
    }

    override fun initListener() {
        // throttleFirst ignores taps within 500 ms of the first one, so a quick double tap
        // dismisses only once.
        RxView.clicks(binding.tvSure).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { dismiss() }
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { dismiss() }
    }
}
