/*
 * Handles the result of taking a gift code. It may show the sign-task completion, then notifies
 * callback, refreshes a ClosedBetaActivity, tags the data with the activity's name, and posts the
 * data on RxBus. A failure only closes the progress dialog and reports to callback.
 */
package com.a3733.cwbgamebox.utils

import android.app.Activity
import cn.luhaoming.libraries.base.BaseSensorsDataActivity
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ProgressDialogUtils
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanGetCardNumber
import com.a3733.gamebox.ui.closed_beta.ClosedBetaActivity

class CommonUtilsGetGiftClosure(
    private val callback: CommonUtils.GetGiftCallBack?,
    private val skipSignTaskDone: Boolean,
    private val activity: Activity
) : ResponseListener<JBeanGetCardNumber>() {

    override fun onOk(number: JBeanGetCardNumber?) {
        ProgressDialogUtils.dismiss()
        // Unless skipped, shows the completion with the game and cardpass. A null response passes
        // nulls for all three values.
        if (!skipSignTaskDone) {
            val data = number?.data
            val game = data?.game
            val cardpass = data?.cardpass

            CommonUtils.showSignTaskDone(
                activity, game, cardpass, number?.data
            )
        }
        val data = number?.data
        callback?.onSuccess(data, number?.msg)
        if (activity is ClosedBetaActivity) {
            activity.onRefresh()
        }
        // section_name is set after callback.onSuccess has run but before the RxBus post, so
        // subscribers get the tag. An activity that is not a BaseSensorsDataActivity sets it to
        // null.
        val sectionName = (activity as? BaseSensorsDataActivity)?.actName
        data?.section_name = sectionName
        RxBus.getDefault().post(number?.data)
    }

    override fun onNg(errCode: Int, errMsg: String) {
        ProgressDialogUtils.dismiss()
        callback?.onFail(errCode, errMsg)
    }

}
