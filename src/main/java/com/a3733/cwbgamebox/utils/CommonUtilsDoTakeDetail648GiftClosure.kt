/*
 * Handles the account lookup for taking a gift and reports through an OnListener2 of BeanCard and
 * String. If there are no accounts, the listener receives null and the response msg. Otherwise
 * CommonUtils.showGiftAccountSelect runs with flag true and a Detail648GiftCallBack that wraps the
 * same listener, so a later success also reaches it.
 */
package com.a3733.cwbgamebox.utils

import android.app.Activity
import cn.luhaoming.libraries.util.ProgressDialogUtils
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount
import com.a3733.gamebox.util.jk.OnListener2

class CommonUtilsDoTakeDetail648GiftClosure(
    private val listener: OnListener2<BeanCard, String>?,
    private val activity: Activity?,
    private val card: BeanCard?
) : ResponseListener<JBeanXiaoHaoChooseAccount>() {
    override fun onOk(account: JBeanXiaoHaoChooseAccount?) {
        ProgressDialogUtils.dismiss()
        if (account != null) {
            // Only a positive code is acted on. A code of zero or below, like a null response,
            // produces no listener call.
            if (account.code > 0) {
                val list = account.data?.list
                if (list.isNullOrEmpty()) {
                    listener?.onResult(null, account.msg)
                } else {
                    CommonUtils.showGiftAccountSelect(
                        activity,
                        card,
                        list,
                        true,
                        Detail648GiftCallBack(listener)
                    )
                }
            }
        }
    }

    override fun onNg(errCode: Int, errMsg: String) {
        ProgressDialogUtils.dismiss()
        // Only errCode 0 reports errMsg to the listener. Any other failure just closes the
        // progress dialog.
        if (errCode == 0) {
            listener?.onResult(null, errMsg)
        }
    }
}
