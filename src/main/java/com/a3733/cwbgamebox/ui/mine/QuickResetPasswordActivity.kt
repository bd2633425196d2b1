package com.a3733.cwbgamebox.ui.mine

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import cn.luhaoming.libraries.util.IMUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.ActivityQuickResetPasswordBinding
import com.a3733.gamebox.util.AppUtils
import com.a3733.gamebox.util.ViewUtil
import io.reactivex.Observable

/**
 * 用账号绑定的手机号找回密码：短信验证码 + 新密码。
 */
class QuickResetPasswordActivity : BaseVBActivity<ActivityQuickResetPasswordBinding>() {

    private var mobile: String = ""

    companion object {
        const val CODE_TYPE_RESET = "4"
        /**
         * The same country code goes with both the SMS request and the reset, so both refer to one
         * number.
         */
        const val COUNTRY_CODE = "86"

        fun start(context: Context, mobile: String?) {
            // FLAG_ACTIVITY_NEW_TASK allows starting this from a context that is not an Activity.
            context.startActivity(
                Intent(context, QuickResetPasswordActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("mobile", mobile)
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_quick_reset_password

    override fun isToolbarEnabled(): Boolean = false

    override fun initIntentData() {
        mobile = intent.getStringExtra("mobile") ?: ""
    }

    override fun init() {
        binding.tvMobile.text = getString(R.string.reset_password_code_to, maskMobile(mobile))
        binding.ivBack.setOnClickListener { if (!ViewUtil.isFastClick()) finish() }
        binding.btnGetCode.init(this, 60) {
            AppUtils.requestSmsCode(mActivity, mobile, CODE_TYPE_RESET, COUNTRY_CODE, binding.btnGetCode)
            // Emits true at once, without waiting for the SMS request's outcome.
            Observable.just(true)
        }
        binding.btn.setOnClickListener { if (!ViewUtil.isFastClick()) submit() }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateButtonState()
            }
            override fun afterTextChanged(s: Editable?) {}
        }
        binding.etCode.addTextChangedListener(watcher)
        binding.etPassword.addTextChangedListener(watcher)
        binding.etPasswordAgain.addTextChangedListener(watcher)
        updateButtonState()
    }

    /** 138****0001 */
    private fun maskMobile(mobile: String): String {
        // For example, 13800000001 becomes 138****0001. Numbers under 7 characters are shown
        // unmasked.
        return if (mobile.length >= 7) mobile.substring(0, 3) + "****" + mobile.substring(mobile.length - 4) else mobile
    }

    fun updateButtonState() {
        // Only requires all three fields to be filled. Length and match are checked in submit.
        binding.btn.isEnabled = getInputText(binding.etCode).isNotEmpty() &&
                getInputText(binding.etPassword).isNotEmpty() &&
                getInputText(binding.etPasswordAgain).isNotEmpty()
    }

    private fun submit() {
        IMUtils.hideSoftInput(this, binding.root)
        val code = getInputText(binding.etCode)
        val password = getInputText(binding.etPassword)
        if (code.isEmpty()) {
            binding.etCode.error = getString(R.string.security_code)
            return
        }
        // The new password needs at least 6 characters.
        if (password.length < 6) {
            binding.etPassword.requestFocus()
            binding.etPassword.error = getString(R.string.the_password_cannot_be_less_than_6_digits)
            return
        }
        if (password != getInputText(binding.etPasswordAgain)) {
            binding.etPasswordAgain.requestFocus()
            binding.etPasswordAgain.error = getString(R.string.the_two_passwords_are_inconsistent)
            return
        }
        ProgressDialogUtils.show(this)
        HttpApi.getInstance().resetPasswordByMobile(this, mobile, code, COUNTRY_CODE, password,
            object : ResponseListener<JBeanBase>() {
                override fun onOk(bean: JBeanBase?) {
                    ProgressDialogUtils.dismiss()
                    ToastUtils.show(mActivity, bean?.msg)
                    // Only success closes the page; on failure the input stays for another try.
                    finish()
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    ProgressDialogUtils.dismiss()
                }
            })
    }
}
