/*
 * Shows a centered dialog where the user enters an email address and a verification code, asks
 * AppUtils to send the code and binds the email through HttpApi. Construction inflates the layout
 * and wires throttled click handlers. The code button calls sendCode, and the confirm button runs
 * submit, which checks both fields before calling bindEmail. On a successful response UserMagic
 * gets the new email, a toast is shown, the caller's callback receives true and the dialog closes.
 * A failed response only reports false and leaves the dialog open.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.DialogBindEmailBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.util.AppUtils
import com.a3733.gamebox.util.jk.MyTextWatcher
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.TimeUnit

/**
 * onResultListener is only called from the bind response, so closing or cancelling the dialog
 * never calls it.
 */
class BindEmailDialog(val mActivity: Activity, private val onResultListener: (Boolean) -> Unit) :
    Dialog(mActivity, R.style.DialogStyleCenter) {
    /**
     * Assigned in initView, which the init block runs before initClicks, so every click handler
     * can read it.
     */
    lateinit var binding: DialogBindEmailBinding

    init {
        initView()
        initClicks()
    }

    private fun initView() {
        // Must come before setContentView, because Android does not allow window features to be
        // requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(mActivity)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_bind_email, null, false)
        setContentView(binding!!.root)
        // Touching outside does not dismiss the dialog; the close button, the cancel button, a
        // successful bind or the back key does.
        setCanceledOnTouchOutside(false)
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        // Leaves 40dp in total, 20dp on each side when centered: if 40dp is 120px on a 1080px-wide
        // screen, the dialog is 960px wide.
        params?.width = context.resources.displayMetrics.widthPixels - DisplayUtils.dp2px(40f)
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params

        // Shows the clear button only while the email field holds text.
        binding!!.etEmail.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                binding!!.btnDeletePhone.visibility = if (isEmpty(s.toString())) View.GONE else View.VISIBLE
            }
        })

        // The code button gets sendCode's result: an empty source for a blank email, or a single
        // true once the request has been made.
        binding!!.btnGetCode.init(mActivity, 60) {
            sendCode()
        }
    }

    /**
     * throttleFirst passes only the first click in each window. With 500ms, taps at 0ms and 300ms
     * give one call and a tap at 600ms gives another. The clear button uses a 1000ms window.
     */
    @SuppressLint("CheckResult", "SetTextI18n")
    private fun initClicks() {
        RxView.clicks(binding!!.btnDeletePhone)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { clearEmail() }

        //关闭按钮
        RxView.clicks(binding!!.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onCloseClick() }

        RxView.clicks(binding!!.cancelTv)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onCancelClick() }

        RxView.clicks(binding!!.ensureTv)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onEnsureClick() }
    }

    /**
     * Trims the text, so a field holding only spaces counts as empty for isEmpty.
     */
    fun getString(tv: TextView): String {
        return tv.text.toString().trim()
    }

    fun isEmpty(str: String?): Boolean {
        return TextUtils.isEmpty(str)
    }

    //清空邮箱
    private fun clearEmail() {
        binding!!.etEmail.setText("")
    }

    //关闭按钮
    private fun onCloseClick() {
        dismiss()
    }

    //取消
    private fun onCancelClick() {
        dismiss()
    }

    //确定
    private fun onEnsureClick() {
        submit()
    }

    // 发送验证码
    private fun sendCode(): ObservableSource<Boolean> {
        val email = getString(binding!!.etEmail)
        // The code field is made focusable and focused first, so the user can type the code next;
        // a blank email moves focus back below.
        binding!!.etCode.isFocusable = true
        binding!!.etCode.isFocusableInTouchMode = true
        binding!!.etCode.requestFocus()
        if (isEmpty(email)) {
            binding!!.etEmail.requestFocus()
            // The transparent ColorDrawable replaces the default error icon.
            binding!!.etEmail.setError(mActivity.getString(R.string.please_enter_your_mobile_mailbox), ColorDrawable(0))
            return Observable.empty()
        }

        // Sends the bind type from getBindType, so the code request and bindEmail use the same
        // value.
        AppUtils.requestEmailCode(mActivity, getString(binding!!.etEmail), getBindType().toString(), "11", binding!!.btnGetCode)
        return Observable.just(true)
    }

    private fun getBindType(): Int {
        return 2
    }

    /**
     * Checks the email and then the code, stopping at the first blank field with focus and an
     * error on it; only then does the bind start.
     */
    private fun submit() {
        if (isEmpty(getString(binding!!.etEmail))) {
            binding!!.etEmail.requestFocus()
            binding!!.etEmail.setError(mActivity.getString(R.string.please_enter_your_mobile_mailbox), ColorDrawable(0))
            return
        }

        if (isEmpty(getString(binding!!.etCode))) {
            binding!!.etCode.requestFocus()
            binding!!.etCode.setError(mActivity.getString(R.string.security_code))
            return
        }

        bindEmail(getString(binding!!.etEmail), getString(binding!!.etCode), "", "")
    }

    private fun bindEmail(email: String?, code: String, extra1: String, extra2: String) {
        // Both callbacks dismiss the progress dialog, so it is removed whatever the server
        // returns.
        ProgressDialogUtils.show(mActivity)
        HttpApi.getInstance().bindEmail(mActivity, email, code, getBindType(), extra1, extra2,
            object : ResponseListener<JBeanBase>() {
                // Only false is reported, and the dialog keeps the entered values for another try.
                override fun onNg(errCode: Int, errMsg: String?) {
                    ProgressDialogUtils.dismiss()
                    onResultListener.invoke(false)
                }

                override fun onOk(bean: JBeanBase?) {
                    ProgressDialogUtils.dismiss()
                    // The code button is reset once the bind is accepted.
                    binding?.btnGetCode?.reset()
                    if (email != null) {
                        onBindSuccess(email, bean?.msg)
                    }
                }
            })
    }

    private fun onBindSuccess(email: String?, msg: String?) {
        var msgTemp = msg
        // Falls back to the local bind_success text when the server message is null or empty.
        if (msgTemp.isNullOrEmpty()) {
            msgTemp = mActivity.getString(R.string.bind_success)
        }
        val toastMsg = msgTemp!!

        // UserMagic is updated before the caller is told, and the callback gets true before
        // dismiss runs.
        UserMagic.getInstance().updateEmail(email)
        ToastUtils.show(mActivity, toastMsg)
        onResultListener.invoke(true)
        dismiss()
    }


}
