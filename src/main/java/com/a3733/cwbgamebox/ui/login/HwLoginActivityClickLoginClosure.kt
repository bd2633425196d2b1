/*
 * Handles login success for HwLoginActivity. It saves the account, password and avatar to the user
 * record store and stores the user's mobile number as the last login phone. It then returns
 * RESULT_OK and closes the activity. A failure does nothing here.
 */
package com.a3733.cwbgamebox.ui.login

import android.app.Activity

import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.magic.UserRecordMagic

class HwLoginActivityClickLoginClosure(
    private val account: String,
    private val password: String,
    private val activity: HwLoginActivity
) :
    UserMagic.LoginListener {
    override fun onSuccess(user: BeanUser) {
        val avatar = user.avatar
        UserRecordMagic.getInstance().saveRecord(account, password, avatar)
        SharedPreferMagic
            .getInstance()
            .setLastLoginPhone(
                if (user.mobile == null)
                    ""
                else
                    user.mobile
            )
        // The result is set before finish so that the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun onFailure(msg: String) {}
}
