package com.a3733.cwbgamebox.ui.mine

import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.magic.UserMagic

/**
 * 绑定邮箱（并设置密码）的结果：成功后记下绑定的邮箱，提示后关闭页面。
 */
class BindEmailListener(
    private val email: String,
    private val activity: ForceBindEmailAndPasswordActivity
) : ResponseListener<JBeanBase>() {

    override fun onOk(bean: JBeanBase?) {
        ProgressDialogUtils.dismiss()
        // The email is recorded locally only after the server has accepted it.
        UserMagic.getInstance().updateEmail(email)
        val msg = bean?.msg
        // Shows the server's message when it sends one, otherwise the bind_success text.
        ToastUtils.show(activity, if (msg.isNullOrEmpty()) activity.getString(R.string.bind_success) else msg)
        activity.finish()
    }

    override fun onNg(errCode: Int, errMsg: String?) {
        // On failure only the dialog closes, and the page stays open.
        ProgressDialogUtils.dismiss()
    }
}
