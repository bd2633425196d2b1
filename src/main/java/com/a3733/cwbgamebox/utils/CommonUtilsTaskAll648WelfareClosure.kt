package com.a3733.cwbgamebox.utils

import com.a3733.gamebox.widget.dialog.XiaohaoCouponSelectDialog

object CommonUtilsTaskAll648WelfareClosure : (XiaohaoCouponSelectDialog) -> Unit {
    override fun invoke(dialog: XiaohaoCouponSelectDialog) {
        dialog.setBtnStyle(true)
    }
}
