/*
 * Shows a centered dialog for binding a phone number: the user picks a country code, asks AppUtils
 * to send an SMS code and submits the phone and code to HttpApi. Construction inflates the layout
 * and wires throttled clicks. The country row opens CountryCodeActivity and stores the chosen code
 * in countryCode, which the SMS request and the bind call each read when they run. A response code
 * above zero stores the country code in UserMagic, reports true and closes the dialog; any other
 * code, or a failed call, reports false and keeps it open.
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
import cn.luhaoming.libraries.util.IMUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanCountry
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.DialogBindMobileBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.CountryCodeActivity
import com.a3733.gamebox.util.AppUtils
import com.a3733.gamebox.util.jk.MyTextWatcher
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.TimeUnit

/**
 * onResultListener is called only from the bind response. Closing or cancelling the dialog never
 * calls it, and neither does a null response body.
 */
class BindMobileDialog(val mActivity: Activity, private val onResultListener: (Boolean) -> Unit) : Dialog(mActivity, R.style.DialogStyleCenter) {
    lateinit var binding: DialogBindMobileBinding
    /**
     * Defaults to 86 until a country is chosen. It is declared above the init block, so it is
     * already set when initView and initClicks run.
     */
    private var countryCode: Int = 86

    init {
        initView()
        initClicks()
    }

    private fun initView() {
        // Has to come before setContentView, since window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(mActivity)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_bind_mobile, null, false)
        setContentView(binding!!.root)
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false)
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        // The width is the screen width less 40dp, leaving 20dp on each side when centered.
        params?.width = context.resources.displayMetrics.widthPixels - DisplayUtils.dp2px(40f)
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params

        // The clear button follows the phone field: visible while it holds text, gone when it is
        // empty.
        binding?.edtPhone?.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                binding?.btnDeletePhone?.visibility = if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
            }
        })

        // The code button gets sendCode's result: an empty source for a blank phone, or a single
        // true once the SMS request is made.
        binding?.btnGetCode?.init(mActivity, 60) {
            sendCode()
        }
    }

    /**
     * Every click is throttled so that only the first click in each window passes: with 500ms, a
     * double tap 200ms apart gives one call. The clear button's window is 1000ms.
     */
    @SuppressLint("CheckResult", "SetTextI18n")
    private fun initClicks() {
        //选择国家
        RxView.clicks(binding.llCountryArea)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onCountryAreaClick() }

        RxView.clicks(binding.btnDeletePhone)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onDeletePhoneClick() }

        //关闭按钮
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onCloseClick() }

        RxView.clicks(binding.cancelTv)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onCancelClick() }

        RxView.clicks(binding.ensureTv)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onEnsureClick() }
    }


    //选择国家
    private fun onCountryAreaClick() {
        // Hides the keyboard before the picker screen opens.
        IMUtils.hideSoftInput(mActivity, binding.edtPhone)
        // The chosen country comes back through this lambda.
        CountryCodeActivity.start(mActivity) {
            onCountrySelected(it)
        }
    }

    //选择国家回调
    private fun onCountrySelected(country: BeanCountry?) {
        // A null result leaves the previous code and label unchanged.
        if (country != null) {
            countryCode = country.countryCode
            // Shows the code with a plus sign; for example, 44 becomes +44.
            binding.tvCountryCode.text = "+$countryCode"
        }
    }

    //删除手机号
    private fun onDeletePhoneClick() {
        binding.edtPhone.setText("")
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
        val phone = getString(binding!!.edtPhone)
        // A blank or whitespace-only phone stops here, because getString trims first.
        if (TextUtils.isEmpty(phone)) {
            binding!!.edtPhone.requestFocus()
            binding!!.edtPhone.setError(mActivity.getString(R.string.please_enter_your_mobile_number), ColorDrawable(0))
            return Observable.empty()
        }
        AppUtils.requestSmsCode(mActivity, phone, "5", countryCode.toString(), binding!!.btnGetCode)
        return Observable.just(true)
    }

    /**
     * Trims the text, so a field holding only spaces counts as empty.
     */
    fun getString(tv: TextView): String {
        return tv.text.toString().trim()
    }


    fun isEmpty(str: String?): Boolean {
        return TextUtils.isEmpty(str)
    }

    /**
     * Checks the phone and then the code, focusing and marking the first blank one; the bind
     * starts only when both hold text.
     */
    private fun submit() {
        val phone = getString(binding!!.edtPhone)
        if (isEmpty(phone)) {
            binding!!.edtPhone.requestFocus()
            binding!!.edtPhone.setError(mActivity.getString(R.string.please_enter_your_mobile_number), ColorDrawable(0))
            return
        }

        val code = getString(binding!!.edtCode)
        if (isEmpty(code)) {
            binding!!.edtCode.requestFocus()
            binding!!.edtCode.setError(mActivity.getString(R.string.security_code))
            return
        }

        bindMobile(phone, code)
    }

    private fun bindMobile(phone: String, code: String) {
        ProgressDialogUtils.show(mActivity)
        // countryCode is read here at submit time, so a country changed after requesting the SMS
        // code is the one the bind sends.
        HttpApi.getInstance().bindMobile(phone, code, countryCode.toString(), mActivity, object : ResponseListener<JBeanBase>() {
            override fun onOk(bean: JBeanBase?) {
                ProgressDialogUtils.dismiss()
                // With a null body, only the progress dialog is removed and the listener is not
                // called.
                if (bean == null)
                    return

                // The server message is shown whether the bind succeeded or not.
                ToastUtils.show(mActivity, bean.msg)

                // A code above zero means success: a code of 1 stores the country code, reports
                // true and closes the dialog, while 0 or -1 reports false and keeps it open.
                if (bean.code > 0) {
                    UserMagic.getInstance().setCountryCode(countryCode)

                    onResultListener.invoke(true)
                    dismiss()
                } else {
                    onResultListener.invoke(false)
                }


            }

            // A failed call reports false and leaves the dialog open for a retry.
            override fun onNg(errCode: Int, errMsg: String) {
                ProgressDialogUtils.dismiss()
                onResultListener.invoke(false)
            }
        })

    }
}
