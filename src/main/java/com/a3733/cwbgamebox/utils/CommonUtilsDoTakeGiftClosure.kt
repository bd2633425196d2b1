/*
 * Handles the account lookup before a gift is taken. When the code is positive and the list is
 * empty, it dismisses the progress dialog and shows gift tip dialog 2 for the card's game. When
 * accounts exist, it opens CommonUtils.showGiftAccountSelect with flag false and forwards
 * callback.
 */
package com.a3733.cwbgamebox.utils

import android.app.Activity
import cn.luhaoming.libraries.util.ProgressDialogUtils
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount
import com.a3733.gamebox.util.DialogManager

class CommonUtilsDoTakeGiftClosure(
    private val activity: Activity,
    private val card: BeanCard?,
    private val callback: CommonUtils.GetGiftCallBack?
) : ResponseListener<JBeanXiaoHaoChooseAccount>() {
    override fun onOk(account: JBeanXiaoHaoChooseAccount?) {
        if (account != null) {
            // A null response, or a code of zero or below, does nothing, and the progress dialog
            // is not dismissed either.
            if (account.code > 0) {
                val list = account.data?.list
                if (list.isNullOrEmpty()) {
                    ProgressDialogUtils.dismiss()
                    DialogManager.getInstance().showGiftTipDialog(activity, card?.game, 2)
                } else {
                    // The progress dialog is not dismissed on this branch.
                    CommonUtils.showGiftAccountSelect(
                        activity,
                        card,
                        list,
                        false,
                        callback
                    )
                }
            }
        }
    }

    override fun onNg(errCode: Int, errMsg: String) {
        ProgressDialogUtils.dismiss()
        // errCode 0 shows the same tip dialog as an empty account list. callback is not told about
        // failures.
        if (errCode == 0) {
            DialogManager.getInstance().showGiftTipDialog(
                activity,
                card?.game,
                2
            )
        }
    }

}
