/*
 * Turns the result of a XiaoHao account lookup into a call of onXiaoHaoSelect. With no accounts it
 * passes null, with one it passes that account straight away, and with several it opens a
 * XiaohaoCouponSelectDialog whose choice goes through selectXiaoHao. The progress dialog is
 * dismissed on the empty, missing-data, finishing-activity, exception and failure paths, and it is
 * shown again just before a dialog choice is handed on.
 */
package com.a3733.cwbgamebox.utils

import android.app.Activity
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount
import com.a3733.gamebox.widget.dialog.XiaohaoCouponSelectDialog
import com.blankj.utilcode.util.CollectionUtils

class CommonUtilsCheckXiaoHaoClosure(
    private val onXiaoHaoSelect: (account: JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean?) -> Unit,
    private val activity: Activity?,
    private val onDialogReady: ((dialog: XiaohaoCouponSelectDialog) -> Unit)
) : ResponseListener<JBeanXiaoHaoChooseAccount>() {
    override fun onOk(account: JBeanXiaoHaoChooseAccount?) {
        try {
            val dataBean = account?.data
            if (dataBean != null) {
                val list = dataBean.list
                if (CollectionUtils.isEmpty(list)) {
                    ProgressDialogUtils.dismiss()
                    onXiaoHaoSelect(null)
                } else if (list.size == 1) {
                    onXiaoHaoSelect(list[0])
                } else {
                    // No dialog can be shown on a finishing activity, and no selection will
                    // follow, so the progress dialog is dismissed here.
                    if (ActivityUtils.isFinishing(activity)) {
                        ProgressDialogUtils.dismiss()
                        return
                    }
                    val dialog = XiaohaoCouponSelectDialog(activity!!)
                    dialog.initData(list, null)
                    // onDialogReady receives the dialog after initData and before the listener is
                    // set and show is called, so the caller can adjust it before it appears.
                    onDialogReady(dialog)
                    dialog.setOnSelectListener { bean ->
                        selectXiaoHao(activity, onXiaoHaoSelect, bean)
                    }
                    dialog.show()
                }
            } else {
                // Data is null, so no selection is reported at all.
                ProgressDialogUtils.dismiss()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            ProgressDialogUtils.dismiss()
        }
    }

    override fun onNg(errCode: Int, errMsg: String?) {
        ProgressDialogUtils.dismiss()
    }

    companion object {

        /**
         * Handles a choice made in the dialog. It shows the progress dialog on activity first,
         * then passes bean, which may be null, to onXiaoHaoSelect.
         */
        fun selectXiaoHao(
            activity: Activity?,
            onXiaoHaoSelect: (account: JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean?) -> Unit,
            bean: JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean?
        ) {
            ProgressDialogUtils.show(activity)
            onXiaoHaoSelect(bean)
        }

    }
}
