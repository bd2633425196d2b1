package com.a3733.cwbgamebox.utils

import android.app.Activity
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ProgressDialogUtils
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanAllCoupon
import com.a3733.gamebox.bean.JBeanCoupon
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.util.DialogManager

/**
 * Handles the result of taking a coupon. On success it marks allCoupon as taken, broadcasts it on
 * RxBus, and notifies callback. On failure it may show a tip dialog and always passes the error to
 * callback.
 */
class CommonUtilsGetCouponClosure(
    private val activity: Activity,
    private val flag: Boolean,
    private val callback: CommonUtils.GetCouponCallBack?,
    private val allCoupon: JBeanAllCoupon.DataBean.BeanAllCoupon?
) : ResponseListener<JBeanCoupon>() {
    override fun onOk(coupon: JBeanCoupon?) {
        ProgressDialogUtils.dismiss()
        // Sets takeStatus on the object itself, so every holder of this same coupon instance sees
        // it as taken.
        if (allCoupon != null) {
            allCoupon.takeStatus = true
        }
        // Posts twice, once as the bare coupon and once wrapped with code 10000. Both posts happen
        // even when allCoupon is null.
        RxBus.getDefault().post(allCoupon)
        RxBus.getDefault().post(
            RxBusBaseMessage(
                10000,
                allCoupon
            )
        )
        if (callback != null) {
            // The message is null when the response is null.
            callback.onSuccess(allCoupon, coupon?.msg)
        }
    }

    override fun onNg(errCode: Int, errMsg: String) {
        ProgressDialogUtils.dismiss()
        // Only errCode 0 shows tip dialog 5 with errMsg. onFail below runs for every code.
        if (errCode == 0) {
            DialogManager.getInstance().showCouponTipDialog(
                activity,
                5,
                null,
                errMsg,
                flag
            )
        }
        if (callback != null) {
            callback.onFail(errCode, errMsg)
        }
    }

}
