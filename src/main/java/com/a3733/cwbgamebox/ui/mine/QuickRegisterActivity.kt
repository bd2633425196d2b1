/*
 * Lets a user register with an account name issued by the server. onCreate builds the agreement
 * checkbox, wires throttled click listeners and requests an account, which fills tvAccount.
 * onLoginClick validates in a fixed order: account, password length, security question, answer,
 * then agreement. It stops at the first failure and otherwise calls UserMagic.quickRegister. On
 * success it saves the login record and the phone number, then returns RESULT_OK to the caller.
 */
package com.a3733.cwbgamebox.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.MixUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.bean.BeanQuickRegister
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.ApiUrl
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.databinding.ActivityQuickRegisterBinding
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.magic.UserRecordMagic
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.util.MjUtils
import com.a3733.gamebox.util.URLSpanUtil
import com.a3733.gamebox.widget.dialog.UserPrivacyDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class QuickRegisterActivity : BaseVBActivity<ActivityQuickRegisterBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_quick_register
    }

    override fun initView() {
        ActivityUtils.setStatusBarLightMode(mActivity, true)

        val agreementStr = getString(R.string.by_logging_in_you_have_agreed)
        // The agreement text is a format string whose two placeholders take the agreement and
        // privacy URLs; it is then parsed as HTML so that they render as links.
        val htmlStr = String.format(agreementStr, ApiUrl.App.getAgreementUrl(), ApiUrl.App.getPrivacyUrl())
        binding.layoutAgree.cbCheck.text = Html.fromHtml(htmlStr)
        // The box starts unchecked, so the user must tick it or accept through the privacy dialog.
        binding.layoutAgree.cbCheck.setChecked(false)
        // Link taps are routed to openAgreement, which opens them in WebViewActivity.
        URLSpanUtil.process(
            binding.layoutAgree.cbCheck,
            getColor(R.color.color_orange),
            false
        ) { url -> openAgreement(url) }
    }

    fun initListener() {
        // throttleFirst keeps only the first click in each 1000 ms window, so a double tap sends
        // one request.
        RxView.clicks(binding.tvAccount)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                requestAccountIfEmpty(null)
            }

        RxView.clicks(binding.tvCopy)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                copyAccount(null)
            }

        RxView.clicks(binding.btnLogin)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                onLoginClick(null)
            }
    }

    override fun initData() {}
    override fun initToolbar() {
        super.initToolbar()
        setToolbarLineViewVisibility(View.GONE)
    }

    private fun requestAccountIfEmpty(o: Any?) {
        val account = binding.tvAccount.text?.toString()
        // This keeps an account that is already fetched; a tap only retries when the request from
        // onCreate left the field empty.
        if (account.isNullOrEmpty()) {
            requestRegisterAccount()
        }
    }

    private fun copyAccount(o: Any?) {
        // The default message asks the user to get an account first; it is replaced by the success
        // message only after a copy.
        var msgRes = R.string.please_get_a_account
        val account = binding.tvAccount.text.toString()
        if (!account.isEmpty()) {
            MixUtils.copyToClipboard(mActivity, account)
            msgRes = R.string.copy_successful
        }

        ToastUtils.show(
            mActivity,
            getString(msgRes)
        )
    }

    private fun onLoginClick(o: Any?) {
        KeyboardUtils.hideSoftInput(this)
        val account = binding.tvAccount.text.toString()
        if (account.isEmpty()) {
            ToastUtils.show(
                mActivity,
                getString(R.string.please_get_a_account)
            )
            return
        }
        val newPassword = getInputText(binding.etPassword)
        // Only length is checked: "1234567" (7 characters) fails and "12345678" passes.
        if (newPassword.length < 8) {
            binding.etPassword.requestFocus()
            binding.etPassword.setError(
                getString(R.string.the_new_password_cannot_be_less_than_8_digits)
            )
            return
        }
        val questionBean = binding.myItBoView.miv.getSelect()
        val questionId = questionBean?.id
        // A null selection, a null id or an empty id all stop here.
        if (questionId.isNullOrEmpty()) {
            ToastUtils.show(
                mActivity,
                getString(R.string.please_select_question)
            )
            return
        }
        val myitbo = getInputText(binding.myItBoView.etMyitbo)
        if (myitbo.isNullOrEmpty()) {
            binding.myItBoView.etMyitbo.requestFocus()
            binding.myItBoView.etMyitbo.setError(
                getString(R.string.please_enter_a_my_it_bo)
            )
            return
        }

        //要已经阅读并且同意协议
        val isCheck: Boolean = binding.layoutAgree.cbCheck.isChecked
        val isQuickLoginPop = MjUtils.isQuickLoginPop(mActivity)
        // Agreement is demanded only when MjUtils.isQuickLoginPop returns false; a ticked box or
        // that flag lets registration proceed.
        if (!isCheck && !isQuickLoginPop) {
            //弹出隐私协议
            showPrivacyDialog()
            return
        }

        UserMagic.getInstance().quickRegister(
            mActivity, account, questionId, myitbo, newPassword,
            object : UserMagic.LoginListener {
                override fun onSuccess(user: BeanUser?) {
                    // The account and password are stored in the login records, together with the
                    // avatar from the response.
                    UserRecordMagic.getInstance().saveRecord(
                        account, newPassword,
                        user?.avatar
                    )
                    val magic = SharedPreferMagic.getInstance()
                    // A null user or null mobile stores an empty string.
                    magic.setLastLoginPhone(user?.mobile ?: "")
                    // RESULT_OK tells the caller that registration succeeded before this screen
                    // closes.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onFailure(msg: String?) {

                }
            })
    }

    private fun openAgreement(url: String) {
        WebViewActivity.start(mActivity, url)
    }

    private fun onAgreeChoice(agree: Boolean) {
        // Declining leaves the box as it was.
        if (agree) {
            binding.layoutAgree.cbCheck.isChecked = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        // The account is fetched as soon as the screen opens, after the views and listeners exist.
        requestRegisterAccount()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Only request code 1002 with RESULT_OK closes this screen; other codes are ignored.
        when (requestCode) {
            1002 -> {
                finish()
            }
        }
    }

    /**
     * 获取一个可用的快速注册账号
     */
    fun requestRegisterAccount() {
        HttpApi.getInstance()
            .getQuickRegisterAccount(
                mActivity,
                object : ResponseListener<BeanQuickRegister>() {
                    override fun onOk(response: BeanQuickRegister?) {
                        // A null response or null data sets the text to null, leaving the field
                        // empty so that tapping it retries.
                        binding.tvAccount.text = response?.data?.username
                    }

                    override fun onNg(errCode: Int, errMsg: String?) {
                    }
                })
    }

    fun showPrivacyDialog() {
        val dialog = UserPrivacyDialog(mActivity)
        dialog.setOnUserChoose { agree -> onAgreeChoice(agree) }
        dialog.show()
    }

}
