package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.a3733.cwbgamebox.ui.gamedetail.GameDetailOpenAccountRuleActivity
import com.a3733.cwbgamebox.ui.gamedetail.GameDetailOpenAccountTransRecordActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogOpenAccountMoreBinding
import com.a3733.gamebox.magic.UserMagic
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 开局号“更多”：规则说明、交易记录（未登录先登录）。
 */
@SuppressLint("CheckResult")
class OpenAccountMoreDialog(val mActivity: Activity, val ruleDescription: String?, val gameId: String) :
    BaseVBDialog<DialogOpenAccountMoreBinding>(mActivity, R.style.DialogStyleBottom) {

    override fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getLayoutRes() = R.layout.dialog_open_account_more

    override fun initView() {
        setCanceledOnTouchOutside(true)
        // With no rule text the rule entry is hidden, so an empty ruleDescription never reaches
        // the rule page from here.
        binding.tvRule.visibility = if (TextUtils.isEmpty(ruleDescription)) View.GONE else View.VISIBLE
    }

    override fun initListener() {
        RxView.clicks(binding.tvRule).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // Each entry closes the sheet before opening its page.
                dismiss()
                GameDetailOpenAccountRuleActivity.start(mActivity, ruleDescription)
            }
        RxView.clicks(binding.tvTransRecord).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
                // The transaction record needs a login; otherwise login runs first and its
                // callback opens the record for gameId.
                if (UserMagic.getInstance().isLoggedIn) {
                    GameDetailOpenAccountTransRecordActivity.start(mActivity, gameId)
                } else {
                    UserMagic.getInstance().login(mActivity, false) {
                        GameDetailOpenAccountTransRecordActivity.start(mActivity, gameId)
                    }
                }
            }
        RxView.clicks(binding.tvCancel).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { dismiss() }
    }
}
