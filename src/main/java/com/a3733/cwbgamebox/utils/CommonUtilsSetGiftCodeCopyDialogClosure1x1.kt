package com.a3733.cwbgamebox.utils

import android.app.Activity
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.JBeanGetCardNumber

class CommonUtilsSetGiftCodeCopyDialogClosure1x1(
    private val activity: Activity,
    private val card: BeanCard
) : ResponseListener<JBeanGetCardNumber>() {
    override fun onOk(info: JBeanGetCardNumber?) {
        // Dismissed first on both paths, so the loading dialog ends with the request.
        ProgressDialogUtils.dismiss()
        val data = info?.data
        // Fields the card already has are kept; the reply only fills in the missing ones.
        if (card.game == null) {
            card.game = data?.game
        }
        if (card.cardtext.isNullOrEmpty()) {
            card.cardtext = data?.cardtext
        }
        // The code shown is the card's own cardpass, not one from the reply.
        CommonUtils.showSignTaskDone(activity, card.game, card.cardpass, card)
    }

    override fun onNg(errCode: Int, errMsg: String?) {
        ProgressDialogUtils.dismiss()
        ToastUtils.show(activity, errMsg)
    }
}
