/*
 * Lets a user who forgot a password enter an account, asks the server about it through
 * HttpApi.checkAccount, and sends the user to an email-based flow, a mobile-based reset or the
 * service centre, depending on what the reply holds. The confirm button's enabled state follows
 * the account field: each text change checks it again. Back and confirm clicks are dropped when
 * ViewUtil.isFastClick reports a repeat tap.
 */
package com.a3733.cwbgamebox.ui.login

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import androidx.compose.runtime.internal.StabilityInferred

import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.ui.mine.ForceBindEmailAndPasswordActivity
import com.a3733.cwbgamebox.ui.mine.QuickResetPasswordActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanCheckAccount
import com.a3733.gamebox.databinding.ActivityHwForgetPwdCheckAccountBinding
import com.a3733.gamebox.ui.etc.ServiceCenterActivity
import com.a3733.gamebox.util.ViewUtil

@StabilityInferred(parameters = 0)
class HwForgetPwdCheckAccountActivity : BaseVBActivity<ActivityHwForgetPwdCheckAccountBinding>() {
    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen. The boolean extra
         * "action" is always set to true.
         */
        fun start(context: Context) {
            val starter = Intent(context, HwForgetPwdCheckAccountActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("action", true)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hw_forget_pwd_check_account
    }

    override fun initData() {
    }

    /**
     * Only listeners are set up here, because initData has nothing to load.
     */
    override fun init() {
        initListener()
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            if (!ViewUtil.isFastClick()) {
                onBackPressed()
            }
        }

        binding.btn.setOnClickListener {
            if (!ViewUtil.isFastClick()) {
                checkAccount()
            }
        }

        // The button state changes only through this watcher, so before the first edit it keeps
        // whatever the layout sets.
        binding.etAccount.addTextChangedListener(createTextWatcher())
    }

    private fun createTextWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 当文本变化时，更新按钮的可用状态
                updateButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        }
    }

    /**
     * Sends the field's current text as read by getInputText. The reply decides which screen opens
     * next.
     */
    private fun checkAccount() {
        val account = getInputText(binding.etAccount)
        HttpApi.getInstance().checkAccount(
            this,
            account,
            object : ResponseListener<BeanCheckAccount?>() {
                override fun onOk(bean: BeanCheckAccount?) {
                    ProgressDialogUtils.dismiss()
                    // The checks run in a fixed order. A null reply or null data goes to the
                    // service centre. A non-empty email comes before the mobile number, so a reply
                    // with both opens the email flow. A reply with neither opens the service
                    // centre.
                    if (bean == null || bean.data == null) {
                        ServiceCenterActivity.start(mActivity)
                    } else {
                        if (!TextUtils.isEmpty(bean.data.email)) {
                            ForceBindEmailAndPasswordActivity.startWithEmail(
                                mActivity,
                                bean.data.email
                            )
                        } else if (!TextUtils.isEmpty(bean.data.mobile)) {
                            QuickResetPasswordActivity.start(
                                mActivity,
                                bean.data.mobile
                            )
                        } else {
                            ServiceCenterActivity.start(mActivity)
                        }
                    }
                }

                // On error the progress dialog is dismissed, a toast shows only if there is a
                // message, and the user stays on this screen.
                override fun onNg(errCode: Int, errMsg: String?) {
                    ProgressDialogUtils.dismiss()
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtils.show(mActivity, errMsg)
                    }
                }
            })
    }

    /**
     * Any non-empty input enables the button. For example, typing one character enables it and
     * clearing the field disables it again.
     */
    private fun updateButtonState() {
        val account = getInputText(binding.etAccount)
        binding.btn.isEnabled = !account.isEmpty()
    }

    /**
     * The shared toolbar style is applied after the base toolbar setup has run.
     */
    override fun initToolbar() {
        super.initToolbar()
        initToolbarStyle()
    }
}
