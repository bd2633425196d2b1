/*
 * Closes the progress dialog and, when both the response and its data are non-null, passes the
 * data to onData. A failure only closes the dialog.
 */
package com.a3733.cwbgamebox.utils

import cn.luhaoming.libraries.util.ProgressDialogUtils
import com.a3733.cwbgamebox.bean.BeanWelfareDetails
import com.a3733.gamebox.api.ResponseListener

class CommonUtilsGet648WelfareClosure(
    private val onData: (data: BeanWelfareDetails.DataBean) -> Unit
) : ResponseListener<BeanWelfareDetails>() {
    override fun onOk(bean: BeanWelfareDetails?) {
        ProgressDialogUtils.dismiss()
        if (bean != null) {
            bean.data?.also { data ->
                onData(data)
            }
        }
    }

    override fun onNg(errCode: Int, errMsg: String?) {
        ProgressDialogUtils.dismiss()
    }

}
