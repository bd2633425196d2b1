/*
 * Runs one screen that switches between password login (mode 1) and account registration (mode 2),
 * with switchMode swapping field visibility, labels and the main button's action. Every edit to
 * the four inputs re-runs updateLoginButtonState, so the button is enabled only when the fields
 * the current mode needs are non-empty. A click runs validateInputs over that mode's fields before
 * handing off to UserMagic. loadEmailSuffixes fills emailSuffixes and emailCodeRequired
 * asynchronously. In registration mode, the account field's text and focus listeners feed
 * updateEmailSuffixes, which shows completions in a drop-down popup created on first use.
 */
package com.a3733.cwbgamebox.ui.login

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.CommonPopupWindowUtils
import cn.luhaoming.libraries.util.IMUtils
import com.a3733.cwbgamebox.adapter.EmailSuffixAdapter
import com.a3733.cwbgamebox.bean.BeanEmailSuffix
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.ApiUrl
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.ActivityHwLoginBinding
import com.a3733.gamebox.magic.ConfigsMagic
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginVerifyCodeActivity
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.AppUtils
import com.a3733.gamebox.util.MjUtils
import com.a3733.gamebox.util.URLSpanUtil
import com.a3733.gamebox.util.ViewUtil
import com.a3733.gamebox.widget.dialog.UserPrivacyDialog
import com.blankj.utilcode.util.KeyboardUtils
import io.reactivex.Observable

/**
 * 账号登录与注册页面。
 */
class HwLoginActivity : BaseVBActivity<ActivityHwLoginBinding>() {

    /**
     * Filled from the last login name in init. switchMode writes it back when returning to login,
     * and clears the account field on entering registration if the field still matches it.
     */
    var savedAccount: String? = null  // 存储已保存的登录账号
    /**
     * Set each time a code is requested. switchMode puts it back into the account field on
     * entering registration while btnGetCode.isEndSend() returns false.
     */
    var sentAccount: String? = null   // 保存发送验证码的账号（注册模式）
    /**
     * Loaded only when the save-password preference is on. Otherwise it stays null and switchMode
     * restores nothing useful into the password field.
     */
    var savedPassword: String? = null

    /**
     * Built on the first showEmailSuffixPopup call and reused afterwards. It is null until then,
     * so every dismiss goes through a safe call.
     */
    var suffixPopup: CommonPopupWindowUtils? = null
    var emailSuffixAdapter: EmailSuffixAdapter? = null
    /**
     * Stays false until loadEmailSuffixes succeeds with user_email_code == 1. Until then
     * registration neither shows nor requires the code field, in button enabling and in validation
     * alike.
     */
    var emailCodeRequired = false  // 存储验证码设置状态
    /**
     * Only switchMode changes this value. updateLoginButtonState treats any value other than 1 as
     * registration.
     */
    var mode = 1  // 1: 登录, 2: 注册
    
    // 邮箱后缀列表
    var emailSuffixes = mutableListOf<String>()

    override fun getLayoutId(): Int = R.layout.activity_hw_login
    override fun initData() {}

    /**
     * initListener runs before the saved account and password are written, so those setText calls
     * already go through the text watchers.
     */
    override fun init() {
        binding.cbCheck.text = Html.fromHtml(
            String.format(
                getString(R.string.by_logging_in_you_have_agreed),
                ApiUrl.App.getAgreementUrl(),
                ApiUrl.App.getPrivacyUrl()
            )
        )
        // Consent starts unchecked on every launch. validateInputs asks for it through
        // showPrivacyDialog unless MjUtils.shouldSkipPrivacyCheck says otherwise.
        binding.cbCheck.isChecked = false
        // Links embedded in the agreement text open WebViewActivity with the clicked url.
        URLSpanUtil.process(binding.cbCheck, Color.parseColor("#165DFF"), false) { url ->
            WebViewActivity.start(mActivity, url)
        }
        MjUtils.setupPrivacyCheckBox(mActivity, binding.cbCheck)
        initListener()

        val savePassword = SharedPreferMagic.getInstance().isSavePassword()
        binding.cbSavePassword.isChecked = savePassword
        savedAccount = SharedPreferMagic.getInstance().lastLoginName
        binding.etAccount.setText(savedAccount)
        // The password is pre-filled only when the save-password flag is set. The account name is
        // restored regardless.
        if (savePassword) {
            savedPassword = SharedPreferMagic.getInstance().lastLoginPassword
            binding.etPassword.setText(savedPassword)
        }

        binding.tvSmsLogin.visibility = if (mode == 1 && ConfigsMagic.getInstance().isShowSmsLogin()) View.VISIBLE else View.GONE

        updateLoginButtonState()

        // With no recorded login, the screen starts in registration. switchMode flips 1 to 2,
        // clears the pre-filled account (it still equals savedAccount) and always clears the
        // password.
        if (!SharedPreferMagic.getInstance().isHwHaveLoggedIn && mode == 1) {
            switchMode()
        }

        // 获取邮箱后缀列表和验证码设置状态
        loadEmailSuffixes()
    }

    fun initListener() {
        binding.ivBack.setOnClickListener { if (!ViewUtil.isFastClick()) onBackPressed() }
        binding.tvChangeMode.setOnClickListener { if (!ViewUtil.isFastClick()) switchMode() }
        // mode picks the action. It is read at click time, so the same button serves both modes.
        binding.btnLogin.setOnClickListener {
            if (ViewUtil.isFastClick()) return@setOnClickListener
            when (mode) {
                1 -> login()
                2 -> register()
            }
        }
        // The verify-code screen is started with request code 1001, and this activity finishes
        // immediately after.
        binding.tvSmsLogin.setOnClickListener {
            if (ViewUtil.isFastClick()) return@setOnClickListener
            ActivityUtils.startActivityForResult(this, LoginVerifyCodeActivity::class.java, 1001)
            finish()
        }
        binding.btnForgotPassword.setOnClickListener { if (!ViewUtil.isFastClick()) ActionUtils.startForgotPassword(mActivity, "") }

        // The lambda returns Observable.empty when the account is blank and Observable.just(true)
        // after calling sendVerifyCode. btnGetCode receives whichever one applies.
        binding.btnGetCode.init(this, 60) {
            val account = getString(binding.etAccount)
            // Focus moves to the code field first. It is taken back to the account field only if
            // the account turns out to be empty.
            binding.etCode.isFocusable = true
            binding.etCode.isFocusableInTouchMode = true
            binding.etCode.requestFocus()

            if (isEmpty(account)) {
                binding.etAccount.requestFocus()
                binding.etAccount.setError(getString(R.string.please_enter_your_mobile_mailbox), ColorDrawable(Color.TRANSPARENT))
                return@init Observable.empty<Boolean>()
            }

            // Recorded before sending so switchMode can restore the address the code went to.
            sentAccount = account
            AppUtils.sendVerifyCode(mActivity, getString(binding.etAccount), "", "2", binding.btnGetCode)
            Observable.just(true)
        }

        // 添加邮箱输入框监听
        bindAccountInput()

        // The account field ends up with two watchers: this one and the suggestion watcher from
        // bindAccountInput.
        binding.etAccount.addTextChangedListener(createInputWatcher())
        binding.etCode.addTextChangedListener(createInputWatcher())
        binding.etPassword.addTextChangedListener(createInputWatcher())
        binding.etPasswordAgain.addTextChangedListener(createInputWatcher())
    }

    /**
     * Only emptiness is checked here. For example, in mode 2 with no code required, account "a"
     * and passwords "x" and "y" enable the button. The mismatch is caught later in validateInputs.
     */
    fun updateLoginButtonState() {
        val account = getString(binding.etAccount)
        val code = getString(binding.etCode)
        val password = getString(binding.etPassword)
        val passwordAgain = getString(binding.etPasswordAgain)


        val btnLogin = binding.btnLogin
        btnLogin.isEnabled = when (mode) {
            1 -> {
                account.isNotEmpty() && password.isNotEmpty()
            }

            else -> account.isNotEmpty() &&
                    (!emailCodeRequired || code.isNotEmpty()) &&
                    password.isNotEmpty() &&
                    passwordAgain.isNotEmpty()
        }
    }

    /**
     * A new watcher is created for each field, and each one only re-evaluates the button.
     */
    fun createInputWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateLoginButtonState()
            }
            override fun afterTextChanged(p0: Editable?) {}
        }
    }

    fun updateEmailSuffixes(query: String) {
        // Returns early without touching the popup, so a popup that is already open stays open.
        if (emailSuffixes.isEmpty() || query.isEmpty()) return
        
        val result = if (query.contains("@")) {
            // 按 @ 拆分用户名和已输入的后缀部分
            val index = query.indexOf("@")
            val name = query.substring(0, index)
            val domain = query.substring(index + 1)
            if (name.isNotEmpty()) {
                emailSuffixes.filter { it.startsWith(domain, true) }.map { "$name@$it" }
            } else {
                ArrayList<String>()
            }
        } else {
            emailSuffixes.map { "$query@$it" }
        }

        if (result.isNotEmpty()) {
            showEmailSuffixPopup(result)
        } else {
            suffixPopup?.dismiss()
        }
    }

    /**
     * onNg does nothing, so a failed request leaves the list empty (no suggestions) and the code
     * not required.
     */
    fun loadEmailSuffixes() {
        HttpApi.getInstance().getEmailSuffix(this, object : ResponseListener<BeanEmailSuffix>() {
            override fun onOk(response: BeanEmailSuffix?) {
                response?.data?.let { data ->
                    // 保存邮箱后缀列表
                    data.email_suffix?.let {
                        // The list is replaced only when the response carries email_suffix. A null
                        // value keeps the previous list.
                        emailSuffixes = it
                    }
                    // 保存验证码设置状态
                    emailCodeRequired = data.user_email_code == 1
                    // 更新界面可见性
                    binding.llVerificationCode.visibility = if (emailCodeRequired && mode == 2) View.VISIBLE else View.GONE
                }
            }

            override fun onNg(errCode: Int, err: String?) {
            }
        })
    }
    
    fun bindAccountInput() {
        // 绑定文本变化监听
        binding.etAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            // In login mode, typing produces no suggestions. Clearing the field in registration
            // mode closes the popup.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 若为注册模式，则实时更新后缀状态
                if (mode == 2) {
                    if (s.toString().isNotEmpty()) {
                        updateEmailSuffixes(s.toString())
                    } else {
                        suffixPopup?.dismiss()
                    }
                }
            }
            
            override fun afterTextChanged(p0: Editable?) {}
        })
        
        // 绑定焦点监听
        binding.etAccount.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && mode == 2) {
                val input = getString(binding.etAccount)
                updateEmailSuffixes(input)
            } else {
                suffixPopup?.dismiss()
            }
        }
    }

    /**
     * Picking an item calls setText, which fires the suggestion watcher and re-shows the popup
     * with the full address. focusFirstInvalidField then moves focus, and the final dismiss closes
     * the popup.
     */
    fun showEmailSuffixPopup(suffixes: List<String>) {
        if (suffixPopup == null) {
            // 创建后缀适配器
            emailSuffixAdapter = EmailSuffixAdapter(mActivity) { suffix ->
                // 更新输入框
                binding.etAccount.setText(suffix)
                focusFirstInvalidField()
                suffixPopup?.dismiss()
            }
            emailSuffixAdapter?.setEnableFooter(false)

            // 创建弹窗
            suffixPopup = CommonPopupWindowUtils.Builder(mActivity)
                .setAnimationStyle(0)
                .setView(R.layout.layout_email_popup_recycleview)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener { view, _ ->
                    view.findViewById<RecyclerView>(R.id.mRecyclerView).apply {
                        layoutManager = LinearLayoutManager(mActivity)
                        adapter = emailSuffixAdapter
                    }
                }
                .create()
            // A non-focusable popup leaves key focus in etAccount, so typing continues while
            // suggestions are shown.
            suffixPopup?.setFocusable(false)
            // 弹窗需要输入法，保持软键盘显示
            suffixPopup?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        }

        // The adapter is reused on every call. It gets the current input and the new list each
        // time the text changes.
        emailSuffixAdapter?.currentInput = getString(binding.etAccount)
        emailSuffixAdapter?.addItems(suffixes, true)
        // The popup is anchored under llAccount and shown only if not already visible. Later calls
        // only refresh its items.
        if (suffixPopup?.isShowing == false) {
            suffixPopup?.showAsDropDown(binding.llAccount)
        }
    }

    fun switchMode() {
        mode = if (mode == 1) 2 else 1
        if (mode == 1) {
            // These setText calls fire the watchers. The button state is recomputed at the end
            // anyway.
            binding.etAccount.setText(savedAccount)
            binding.etPassword.setText(savedPassword)
            binding.tvChangeMode.text = getString(R.string.account_registration)
            binding.tvTitle.text = getString(R.string.user_login)
            binding.ivAccount.setImageResource(R.mipmap.ic_login_user)
            binding.etAccount.hint = getString(R.string.please_input_user_account)

            binding.llVerificationCode.visibility = View.GONE
            binding.llLoginAbout.visibility = View.VISIBLE
            binding.llPassWordAgain.visibility = View.GONE
            binding.btnLogin.text = getString(R.string.login)
            binding.tvSmsLogin.visibility = if (ConfigsMagic.getInstance().isShowSmsLogin()) View.VISIBLE else View.GONE

            suffixPopup?.dismiss()
            
        } else {
            // The account field is cleared only if it still holds the saved login name. An address
            // the user typed is kept.
            if (savedAccount == getString(binding.etAccount)) {
                // 切换到注册模式时，清空已保存的登录账号
                binding.etAccount.setText("")
            }
            // This runs after the clear above, so a pending code request wins and its account is
            // restored.
            if (!binding.btnGetCode.isEndSend()) {
                // 验证码未结束发送时，回填发送验证码的账号
                binding.etAccount.setText(sentAccount)
            }
            // The code and both password fields are emptied, so a login password never carries
            // into registration.
            binding.etCode.setText("")
            binding.etPassword.setText("")
            binding.etPasswordAgain.setText("")

            binding.tvChangeMode.text = getString(R.string.user_login)
            binding.tvTitle.text = getString(R.string.account_registration)
            binding.ivAccount.setImageResource(R.mipmap.ic_login_mailbox)
            binding.etAccount.hint = getString(R.string.please_enter_your_mobile_mailbox)

            // Reflects emailCodeRequired at switch time. loadEmailSuffixes corrects the row later
            // if its response arrives afterwards.
            binding.llVerificationCode.visibility =
                if (emailCodeRequired) View.VISIBLE else View.GONE
            binding.llLoginAbout.visibility = View.GONE
            binding.llPassWordAgain.visibility = View.VISIBLE
            binding.btnLogin.text = getString(R.string.register)

            // 注册模式时隐藏手机登录
            binding.tvSmsLogin.visibility = View.GONE

        }

        // Moving focus to llContent takes it off etAccount. That fires the focus listener, which
        // dismisses any open popup.
        updateLoginButtonState()
        binding.llContent.requestFocus()
        IMUtils.hideSoftInput(mActivity, binding.etAccount)
    }

    /**
     * Checks the views in argument order and stops at the first failure, marking that field. For
     * example, registering with password "12345" passes account and code, then fails the length
     * check, so the confirmation is never examined.
     */
    fun validateInputs(vararg views: View): Boolean {
        // 输入验证
        for (v in views) {
            when (v) {
                binding.etAccount -> {
                    val account = getString(binding.etAccount)
                    if (account.isEmpty()) {
                        binding.etAccount.error = getString(R.string.enter_one_user_name)
                        return false
                    }
                }
                binding.etCode -> {
                    // 验证码验证可选
                    val code = getString(binding.etCode)
                    // An empty code fails only when emailCodeRequired is true.
                    if (code.isEmpty() && emailCodeRequired) {
                        binding.etCode.error = getString(R.string.security_code)
                        return false
                    }
                }
                binding.etPassword -> {
                    val password = getString(binding.etPassword)
                    if (password.isEmpty()) {
                        binding.etPassword.error = getString(R.string.please_input_a_password)
                        return false
                    }
                    if (password.length < 6) {
                        binding.etPassword.requestFocus()
                        binding.etPassword.error = getString(R.string.the_password_cannot_be_less_than_6_digits)
                        return false
                    }
                }
                binding.etPasswordAgain -> {
                    val password = getString(binding.etPasswordAgain)
                    // Read straight from the EditText rather than through getString before
                    // comparing the two passwords.
                    val password1 = binding.etPassword.text.toString()
                    if (password.isEmpty()) {
                        binding.etPasswordAgain.error = getString(R.string.please_input_a_password)
                        return false
                    }
                    if (password != password1) {
                        binding.etPasswordAgain.requestFocus()
                        binding.etPasswordAgain.error = getString(R.string.the_two_passwords_are_inconsistent)
                        return false
                    }
                }
                binding.cbCheck -> {
                    // Failing consent opens the dialog instead of marking a field. The dialog can
                    // then resume the action.
                    if (!binding.cbCheck.isChecked() && !MjUtils.shouldSkipPrivacyCheck(mActivity)) {
                        showPrivacyDialog()
                        return false
                    }
                }
            }
        }
        return true
    }

    fun login() {
        // Login validates only the account, the password and consent. The code and confirmation
        // fields are ignored.
        if (!validateInputs(binding.etAccount, binding.etPassword, binding.cbCheck)) {
            return
        }

        // 执行登录
        val account = getString(binding.etAccount)
        val password = getString(binding.etPassword)
        // The save-password checkbox state is passed along, together with a closure holding the
        // entered account and password.
        UserMagic.getInstance().login(
            mActivity,
            account,
            password,
            binding.cbSavePassword.isChecked(),
            HwLoginActivityClickLoginClosure(account, password, this@HwLoginActivity)
        )
    }

    fun register() {
        // Registration validates every field, with the code check relaxed when codes are not
        // required.
        if (!validateInputs(binding.etAccount, binding.etCode, binding.etPassword, binding.etPasswordAgain, binding.cbCheck)) {
            return
        }

        // 执行注册
        val account = getString(binding.etAccount)
        val password = getString(binding.etPassword)
        UserMagic.getInstance().register(
            this@HwLoginActivity,
            getString(binding.etAccount),
            getString(binding.etCode),
            getString(binding.etPassword),
            true,
            HwLoginActivityClickRegisterClosure(account, password, this@HwLoginActivity)
        )
    }

    /**
     * Accepting checks the box and replays the main button click, which runs login or register
     * again through initListener's listener.
     */
    fun showPrivacyDialog() {
        val privacyDialog = UserPrivacyDialog(mActivity)
        privacyDialog.setOnUserChoose { ok ->
            if (ok) {
                binding.cbCheck.isChecked = true
                binding.btnLogin.performClick()
            }
        }
        privacyDialog.show()
    }
    
    /**
     * Acts only in registration mode. It focuses the first empty field in this order: code (only
     * if its row is visible), password, confirmation. If none are empty, it hides the keyboard.
     */
    fun focusFirstInvalidField() {
        when (mode) {
            2 -> { // 注册模式
                // 检查验证码是否填写
                if (binding.llVerificationCode.visibility == View.VISIBLE) {
                    val code = getString(binding.etCode)
                    if (code.isEmpty()) {
                        binding.etCode.requestFocus()
                        KeyboardUtils.showSoftInput(binding.etCode)
                        return
                    }
                }
                // 检查密码是否填写
                val password = getString(binding.etPassword)
                if (password.isEmpty()) {
                    binding.etPassword.requestFocus()
                    KeyboardUtils.showSoftInput(binding.etPassword)
                    return
                }
                // 检查确认密码是否填写
                val passwordAgain = getString(binding.etPasswordAgain)
                if (passwordAgain.isEmpty()) {
                    binding.etPasswordAgain.requestFocus()
                    KeyboardUtils.showSoftInput(binding.etPasswordAgain)
                    return
                }
                // 所有字段都已填写，隐藏键盘
                KeyboardUtils.hideSoftInput(window)
                binding.llContent.requestFocus()
            }
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        customizeToolbar()
    }
    
    /**
     * The keyboard is hidden and the popup closed before the activity finishes.
     */
    override fun finish() {
        KeyboardUtils.hideSoftInput(mActivity)
        suffixPopup?.dismiss()
        super.finish()
    }
}
