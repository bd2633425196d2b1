/*
 * Handles the XiaoHao account lookup made before a coupon is taken. The progress dialog is
 * dismissed first. An empty or null list then shows a toast and a coupon tip dialog for
 * coupon.game. Otherwise the list goes to CommonUtils.showCouponAccountSelect together with the
 * same coupon, flag and callback.
 */
package com.a3733.cwbgamebox.utils

import android.app.Activity
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanAllCoupon
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount
import com.a3733.gamebox.util.DialogManager

class CommonUtilsDoTakeCouponClosure(
    private val activity: Activity?,
    private val coupon: JBeanAllCoupon.DataBean.BeanAllCoupon,
    private val flag: Boolean,
    private val callback: CommonUtils.GetCouponCallBack?
) : ResponseListener<JBeanXiaoHaoChooseAccount>() {
    override fun onOk(account: JBeanXiaoHaoChooseAccount?) {
        ProgressDialogUtils.dismiss()
        // If the response or its data is null, the method stops here with no toast and no dialog.
        account?.data?.also { data ->
            val list = data.list
            if (list.isNullOrEmpty()) {
                ToastUtils.show(activity, "该游戏没有小号")
                // Passes tip type 1 with an empty message and forwards flag unchanged.
                DialogManager.getInstance().showCouponTipDialog(
                    activity,
                    1,
                    coupon.game,
                    "",
                    flag
                )
            } else {
                CommonUtils.showCouponAccountSelect(
                    activity,
                    list,
                    coupon,
                    flag,
                    callback
                )

            }
        }
    }

    /**
     * A failure only dismisses the progress dialog, and callback is not called.
     */
    override fun onNg(errCode: Int, errMsg: String?) {
        ProgressDialogUtils.dismiss()
    }

}
