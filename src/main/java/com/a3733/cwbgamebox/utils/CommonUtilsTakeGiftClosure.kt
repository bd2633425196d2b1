package com.a3733.cwbgamebox.utils

import android.app.Activity
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ProgressDialogUtils
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.JBeanGetCardNumber

class CommonUtilsTakeGiftClosure(
    private val activity: Activity,
    private val card: BeanCard?,
    private val callback: CommonUtils.GetGiftCallBack?
) : ResponseListener<JBeanGetCardNumber>() {
    override fun onOk(number: JBeanGetCardNumber?) {
        ProgressDialogUtils.dismiss()
        val data = number?.data
        // The reply's game wins, and the card's game fills in only when the reply has none; with
        // no data, the card itself is shown.
        CommonUtils.showSignTaskDone(activity, data?.game ?: card?.game, data?.cardpass, data ?: card)
        callback?.onSuccess(data, number?.msg)
        // Other screens listening on the bus hear about the gift that was taken.
        RxBus.getDefault().post(data)
    }

    override fun onNg(errCode: Int, errMsg: String?) {
        ProgressDialogUtils.dismiss()
        callback?.onFail(errCode, errMsg)
    }
}
