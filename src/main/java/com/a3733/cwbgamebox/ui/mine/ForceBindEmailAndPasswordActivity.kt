/*
 * Runs one screen in one of two modes, chosen by intent extras: binding an email to the current
 * account, or resetting a password through an emailed code. initIntentData fills the mode flags
 * and the preset email, and init then sets the title, field visibility and code button from them.
 * Each keystroke re-checks whether the submit button is enabled. Submit validates the visible
 * fields and calls either bindEmail or resetPassword. finish() checks the same flags, so a forced
 * bind that is left without an email logs the user out.
 */
package com.a3733.cwbgamebox.ui.mine

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import cn.luhaoming.libraries.util.IMUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.ActivityForceBindEmailBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.util.AppUtils
import com.a3733.gamebox.util.ViewUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource

class ForceBindEmailAndPasswordActivity : BaseVBActivity<ActivityForceBindEmailBinding>() {

    /**
     * Only the "action" extra sets this. start() always passes true, and startWithEmail never
     * passes it, so screens opened through startWithEmail run in reset-password mode.
     */
    private var isBindMode = false
    /**
     * Defaults to true when the extra is absent, but it only has an effect together with
     * isBindMode.
     */
    private var isForceBind = false
    private var email: String? = ""

    companion object {
        /**
         * Always opens bind mode. forceBind decides whether leaving without a bound email triggers
         * logout in finish().
         */
        fun start(context: Context, forceBind: Boolean) {
            context.startActivity(
                Intent(context, ForceBindEmailAndPasswordActivity::class.java)
                    .putExtra("action", true)
                    .putExtra("boolean", forceBind)
            )
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity Context, which Android
         * requires for startActivity outside an Activity.
         */
        fun startWithEmail(context: Context, email: String?) {
            context.startActivity(
                Intent(context, ForceBindEmailAndPasswordActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("email", email)
            )
        }
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * This runs on every finish, whether from the back button, after a reset or otherwise. Only a
     * forced bind whose account still reports no email is logged out, and the login screen opens
     * from the logout callback.
     */
    override fun finish() {
        if (isForceBind && isBindMode && TextUtils.isEmpty(UserMagic.getInstance().getEmail())) {
            UserMagic.getInstance().logout { navigateToLogin() }
        }
        super.finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_force_bind_email
    }

    override fun initIntentData() {
        isBindMode = intent.getBooleanExtra("action", false)
        isForceBind = intent.getBooleanExtra("boolean", true)
        // The safe call keeps a null email when no extra was given. The email field then stays
        // editable.
        email = intent?.getStringExtra("email")
    }

    override fun init() {
        // 初始化 UI
        binding.etEmail.setText(email)
        // A preset email locks the field, so the code and the request use the address the screen
        // was opened with.
        binding.etEmail.isEnabled = TextUtils.isEmpty(email)
        binding.tvTitle.text = if (isBindMode) getString(R.string.bind_email) else getString(R.string.reset_password)
        // This hide condition must match the branches in onSubmitClicked and updateButtonState, or
        // hidden fields would block submission.
        binding.etPassword.visibility = if (isBindMode && UserMagic.getInstance().hasPassword()) View.GONE else View.VISIBLE
        binding.etPasswordAgain.visibility =
            if (isBindMode && UserMagic.getInstance().hasPassword()) View.GONE else View.VISIBLE

        if (isForceBind && isBindMode) {
            ToastUtils.show(this, "请先绑定邮箱后才能继续使用！")
        }

        // 初始化验证码发送逻辑
        binding.btnGetCode.init(this, 60) { requestVerificationCode(it) }

        // 设置监听器
        initListener()
    }

    fun initListener() {
        binding.ivBack.setOnClickListener { onBackClicked() }
        binding.btn.setOnClickListener { onSubmitClicked() }

        // 输入框内容变化时启用/禁用按钮
        binding.etEmail.addTextChangedListener(createTextWatcher(binding.etEmail))
        binding.etCode.addTextChangedListener(createTextWatcher(binding.etCode))
        binding.etPassword.addTextChangedListener(createTextWatcher(binding.etPassword))
        binding.etPasswordAgain.addTextChangedListener(createTextWatcher(binding.etPasswordAgain))
    }

    override fun initToolbar() {
        super.initToolbar()
        initBackButton()
    }

    private fun navigateToLogin() {
        LoginActivity.start(this)
    }

    /**
     * Focus goes to the code field first. An empty email pulls focus back to the email field and
     * returns an empty Observable, so the button callback gets no value. Otherwise the code
     * request is sent with the mode-specific scene and code types, and true is emitted.
     */
    private fun requestVerificationCode(it: Any): ObservableSource<Boolean> {
        val email = getInputText(binding.etEmail)

        binding.etCode.isFocusable = true
        binding.etCode.isFocusableInTouchMode = true
        binding.etCode.requestFocus()

        if (isEmpty(email)) {
            binding.etEmail.requestFocus()
            // The transparent drawable shows the error text without an icon.
            binding.etEmail.setError(getString(R.string.please_enter_your_mobile_mailbox), ColorDrawable(Color.TRANSPARENT))
            return Observable.empty()
        }

        AppUtils.requestEmailCode(mActivity, getInputText(binding.etEmail), getSceneType(), getCodeType(),
            binding.btnGetCode)
        return Observable.just(true)
    }

    private fun onBackClicked() {
        if (!ViewUtil.isFastClick()) {
            finish()
        }
    }

    private fun onSubmitClicked() {
        // Repeated taps within ViewUtil's fast-click window are dropped, so no duplicate requests
        // are sent.
        if (ViewUtil.isFastClick()) return

        IMUtils.hideSoftInput(this, binding.root)

        // Bind mode validates the password fields only when they are visible, which means the
        // account has no password yet.
        if (isBindMode) {
            if (UserMagic.getInstance().hasPassword()) {
                if (!validateInputs(binding.etEmail, binding.etCode)) return
            } else {
                if (!validateInputs(binding.etEmail, binding.etCode,
                        binding.etPassword, binding.etPasswordAgain)) return
            }
            bindEmail()
        } else {
            if (validateInputs(binding.etEmail, binding.etCode,
                    binding.etPassword, binding.etPasswordAgain)) {
                resetPassword()
            }
        }
    }

    /**
     * Views are checked in the order given, and checking stops at the first failure, which gets
     * its own error message. Views not listed here are ignored. For example, a password of "abc12"
     * passes the empty check but fails the length check, since 5 is less than 6. The confirmation
     * is compared with the raw text of etPassword.
     */
    fun validateInputs(vararg views: View): Boolean {
        for (view in views) {
            if (view == binding.etEmail) {
                val text = getInputText(binding.etEmail)
                if (text!!.isEmpty()) {
                    binding.etEmail.setError(getString(R.string.please_enter_your_mobile_mailbox))
                    return false
                }
            } else if (view == binding.etCode) {
                val text = getInputText(binding.etCode)
                if (text!!.isEmpty()) {
                    binding.etCode.setError(getString(R.string.security_code))
                    return false
                }
            } else if (view == binding.etPassword) {
                val text = getInputText(binding.etPassword)
                if (text!!.isEmpty()) {
                    binding.etPassword.setError(getString(R.string.please_input_a_password))
                    return false
                }
                if (text.length < 6) {
                    binding.etPassword.requestFocus()
                    binding.etPassword.setError(getString(R.string.the_password_cannot_be_less_than_6_digits))
                    return false
                }
            } else if (view == binding.etPasswordAgain) {
                val text = getInputText(binding.etPasswordAgain)
                val password = binding.etPassword.text.toString()
                if (text!!.isEmpty()) {
                    binding.etPasswordAgain.setError(getString(R.string.please_input_a_password))
                    return false
                }
                if (text != password) {
                    binding.etPasswordAgain.requestFocus()
                    binding.etPasswordAgain.setError(getString(R.string.the_two_passwords_are_inconsistent))
                    return false
                }
            }
        }
        return true
    }

    /**
     * The mode picks the code type sent with the email code request. The literals are passed
     * through unchanged.
     */
    fun getCodeType(): String {
        return if (isBindMode) "11" else "4"
    }

    fun getSceneType(): String {
        return if (isBindMode) "2" else "1"
    }

    /**
     * Both password fields are read and sent even when they are hidden. The literal 2 and the
     * empty strings go to the API as they are, and BindEmailListener handles the reply.
     */
    fun bindEmail() {
        val newEmail = getInputText(binding.etEmail)
        val code = getInputText(binding.etCode)
        val password = getInputText(binding.etPassword)
        val passwordAgain = getInputText(binding.etPasswordAgain)

        ProgressDialogUtils.show(this)
        HttpApi.getInstance().bindEmail(this, newEmail, code, 2, "", "",
            password, passwordAgain, BindEmailListener(newEmail, this))
    }

    /**
     * Only the first password is sent, because validateInputs has already checked that the
     * confirmation matches. On failure the dialog is only dismissed and the screen stays open. On
     * success the server message is shown as a toast and the screen finishes.
     */
    fun resetPassword() {
        val email = getInputText(binding.etEmail)
        val code = getInputText(binding.etCode)
        val newPassword = getInputText(binding.etPassword)

        ProgressDialogUtils.show(this)
        HttpApi.getInstance().resetPasswordByEmail(this, email, code, newPassword, object : ResponseListener<JBeanBase>() {
            override fun onNg(errCode: Int, errMsg: String) {
                ProgressDialogUtils.dismiss()
            }

            override fun onOk(bean: JBeanBase) {
                ProgressDialogUtils.dismiss()
                ToastUtils.show(mActivity, bean.msg)
                finish()
            }
        })
    }

    // TextWatcher，用于监听输入并更新按钮状态
    fun createTextWatcher(text: EditText): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            /**
             * Any edit in any of the four fields re-evaluates the submit button.
             */
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateButtonState()
            }
        }
    }

    // 更新按钮的启用状态
    fun updateButtonState() {
        val email = getInputText(binding.etEmail)
        val code = getInputText(binding.etCode)
        val password = getInputText(binding.etPassword)
        val passwordAgain = getInputText(binding.etPasswordAgain)

        binding.btn.isEnabled = if (isBindMode && UserMagic.getInstance().hasPassword()) {
            email!!.isNotEmpty() && code!!.isNotEmpty()
        } else {
            email!!.isNotEmpty() && code!!.isNotEmpty() &&
                    password!!.isNotEmpty() && passwordAgain!!.isNotEmpty()
        }
    }
}
