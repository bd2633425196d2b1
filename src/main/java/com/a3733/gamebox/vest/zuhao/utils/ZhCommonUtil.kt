/*
 * Shared helpers for the favourite toggle and price display. collect sends the toggled favourite
 * state through HttpApi behind a progress dialog, posts an RxBusZhCollectEvent on success and
 * reports a state to an optional callback. formatPrice turns a price string and a day count into a
 * two-decimal string, or "" when either cannot be handled.
 */
package com.a3733.gamebox.vest.zuhao.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils

import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanBaseBoolean
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhCollectEvent

object ZhCommonUtil {
    // 收藏/取消收藏
    fun collect(
        mActivity: Activity,
        id: String,
        isCollected: Boolean,
        callback: ((collect: Boolean) -> Unit)?,
    ) {
        ProgressDialogUtils.show(mActivity)
        // The third argument is !isCollected, the requested new state.
        HttpApi.getInstance().collect(
            "3",
            id,
            !isCollected,
            mActivity,
            object : ResponseListener<JBeanBaseBoolean>() {
                // On success both the event and the callback carry isCollected as passed in, and
                // the toast appears only when it was false.
                override fun onOk(jbbb: JBeanBaseBoolean?) {
                    ProgressDialogUtils.dismiss()
                    RxBus.getDefault().post(RxBusZhCollectEvent(isCollected))
                    callback?.invoke(isCollected)
                    if (!isCollected) {
                        ToastUtils.show(mActivity, "已取消收藏")
                    }
                }

                // On failure the callback receives !isCollected, and no toast is shown.
                override fun onNg(errCode: Int, errMsg: String?) {
                    ProgressDialogUtils.dismiss()
                    callback?.invoke(!isCollected)
                }
            })
    }

    /**
     * String.format uses the default locale, so the decimal separator can be a comma on some
     * devices.
     */
    @SuppressLint("DefaultLocale")
    fun formatPrice(price: String, days: Int) : String {
        if (TextUtils.isEmpty(price)) {
            return ""
        }

        try {
            // 将字符串转换为 float
            val floatValue = price.toFloat()
            // Prices below 1 use the 24-based multipliers, for example "0.5" with 7 days gives
            // 0.5×24×3 = 36 → "36.00"; a price of exactly 1 takes the else branch.
            if (floatValue < 1){
                return when (days) {
                    1 -> String.format("%.2f", floatValue * 24)
                    7 -> String.format("%.2f", floatValue * 24 * 3)
                    30 -> String.format("%.2f", floatValue * 24 * 5)
                    else -> {
                        ""
                    }
                }
            }else{
                // For example "2" with 30 days gives 2×11 = 22 → "22.00"; any day count other than
                // 1, 7 or 30 gives "".
                return when (days) {
                    1 -> String.format("%.2f", floatValue * 5)
                    7 -> String.format("%.2f", floatValue * 7)
                    30 -> String.format("%.2f", floatValue * 11)
                    else -> {
                        ""
                    }
                }
            }
        } catch (e: NumberFormatException) {
            // 如果字符串不是有效的数字，则处理异常
            e.printStackTrace()
        }
        // Reached only when parsing throws, for example for "abc".
        return ""
    }
}
