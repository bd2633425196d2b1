package com.a3733.cwbgamebox.utils

import android.app.Activity
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.bean.BeanWelfareDetails
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount

class CommonUtilsTaskAll648WelfareClosure2(
    private val activity: Activity?,
    private val game: BeanGame?,
    private val onGetSuccess: (BeanWelfareDetails.DataBean) -> Unit,
    private val onFinish: ((Boolean) -> Unit)?
) : (JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean?) -> Unit {
    override fun invoke(account: JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean?) {
        // Null means the game has no small account; the flow ends with false.
        if (account == null) {
            ToastUtils.show(activity, "该游戏没有小号")
            onFinish?.invoke(false)
            return
        }
        CommonUtils.get648Welfare(activity, game?.id, account.id.toString()) { data ->
            onGetSuccess(data)
            CommonUtils.showWelfareGetSuccessDialog(activity, data, game)
            // onFinish gets true only after the welfare is got and its dialog shown.
            onFinish?.invoke(true)
        }
    }
}
