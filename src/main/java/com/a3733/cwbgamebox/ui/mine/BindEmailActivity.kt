/*
 * Drives a screen that binds an email address to the current user or replaces an existing one,
 * moving through numbered steps held in `step`. `init` starts at step 3 (verify the stored email)
 * when the user already has one, otherwise at step 2 (bind directly). `refreshStepUi` reconfigures
 * the views for the current step. `submitForm` validates the visible fields and calls `submitBind`
 * for steps 1 and 2 or `submitNewEmail` for steps 3 and 4. Their success callbacks either advance
 * `step` and refresh, or call `onBindSuccess`, which updates the cached user and closes the
 * screen.
 */
package com.a3733.cwbgamebox.ui.mine

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.compose.runtime.internal.StabilityInferred

import cn.luhaoming.libraries.util.IMUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.JBeanIndexExtra
import com.a3733.gamebox.databinding.ActivityBindEmailBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.etc.ServiceCenterActivity
import com.a3733.gamebox.util.AppUtils
import com.a3733.gamebox.util.ViewUtil
import com.blankj.utilcode.util.SizeUtils

import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Opened through `start` with no extras; all state comes from `UserMagic` in `initData`.
 */
@StabilityInferred(parameters = 0)
class BindEmailActivity : BaseVBActivity<ActivityBindEmailBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BindEmailActivity::class.java))
        }
    }

    /**
     * Snapshot of the logged-in user, reloaded whenever `initData` runs again after a successful
     * request.
     */
    var user: BeanUser? = null

    /**
     * True when the stored email is non-null and non-empty. It selects the starting step, the
     * email type sent with code requests ("10" or "11") and the toolbar title.
     */
    var hasEmail = false
    var bindFlag = false

    /**
     * Cached stored address. Step 3 prefills and locks the email field with it, and step 4 sends
     * it as the old email.
     */
    var email: String? = null

    // 1: security question, 2: bind email, 3: verify old email, 4: bind new email
    var step = 2

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_email
    }

    /**
     * Reads the user from `UserMagic` and derives the email fields from it. The success callbacks
     * also call it for steps they do not advance, so the cached values follow server-side changes.
     */
    override fun initData() {
        user = UserMagic.getInstance().getUser()
        email = user?.email
        hasEmail = !email.isNullOrEmpty()
        bindFlag = UserMagic.getInstance().isBindFlag()
    }

    /**
     * Styles `miv` as the security question picker and wires the code button. The button's
     * callback must return an `ObservableSource`, and `sendEmailCode` returns an empty one to
     * signal that no code was requested.
     */
    override fun init() {
        super.init()
        binding.apply {
            miv.setBackgroundResource(R.color.transparent)
            miv.setPadding(SizeUtils.dp2px(16f), 0, SizeUtils.dp2px(16f), 0)
            miv.getIcon().visibility = View.GONE
            miv.getTvContent().text = getString(R.string.click_choose_security_question)
            miv.getTvContent().setTextColor(getColor(R.color.text_333))
            miv.getTvContent().textSize = 14f
            miv.getTvContent().paint.isFakeBoldText = true

            miv.getTvContent().setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.ic_my_it_bo_question), null, null, null)
            miv.getTvContent().compoundDrawablePadding = SizeUtils.dp2px(16f)

            btnGetCode.init(this@BindEmailActivity, 60) {
                sendEmailCode(this@BindEmailActivity, it)
            }
        }
        initListener()
        // The step is chosen after the listeners are attached, so the text cleared in
        // `refreshStepUi` reaches the watchers and the button state is recomputed.
        step = if (hasEmail) 3 else 2
        refreshStepUi()
    }

    /**
     * Moves focus to the code field, then checks the typed email. If it is empty, focus returns to
     * the email field with an error and `Observable.empty` is returned. Otherwise the request goes
     * through `AppUtils` with the step type as a string (e.g. step 4 sends "2") and the email
     * type, and `Observable.just(true)` is returned.
     */
    private fun sendEmailCode(activity: BindEmailActivity, value: Any): ObservableSource<*> {
        val source: String? = activity.getInputText(activity.binding.etEmail)
        activity.binding.etCode.setFocusable(true)
        activity.binding.etCode.setFocusableInTouchMode(true)
        activity.binding.etCode.requestFocus()
        if (activity.isEmpty(source)) {
            activity.binding.etEmail.requestFocus()
            // A transparent `ColorDrawable` is passed as the error icon, so only the error text
            // shows.
            activity.binding.etEmail.setError(activity.getString(R.string.please_enter_your_mobile_mailbox), ColorDrawable(0))
            return Observable.empty<Any>()
        }
        AppUtils.requestEmailCode(
            activity.mActivity,
            source,
            activity.getStepType().toString(),
            activity.getEmailType(),
            activity.binding.btnGetCode
        )
        return Observable.just(true)
    }

    /**
     * Ignores rapid repeat clicks, hides the keyboard, then branches on `step`. Each branch stops
     * silently when `checkFieldsFilled` fails. Steps 1 and 2 call `submitBind`, and steps 3 and 4
     * call `submitNewEmail`.
     */
    private fun submitForm(activity: BindEmailActivity, view: View?) {
        var newEmail: String?
        return if (ViewUtil.isFastClick()) {
            return
        } else {
            IMUtils.hideSoftInput(activity, activity.binding.root)
            val step: Int = activity.step
            val code: String?
            val oldEmail: String?
            if (step != 1) {
                if (step != 2) {
                    if (step != 3) {
                        if (step != 4) {
                            // Any step outside 1 to 4 does nothing.
                            return
                        }
                        if (!activity.checkFieldsFilled(activity.binding.etEmail, activity.binding.etCode)) {
                            return
                        }
                        newEmail = activity.getInputText(activity.binding.etEmail)
                        code = activity.getInputText(activity.binding.etCode)
                        // Step 4 sends the typed new address plus the cached stored address as the
                        // old email.
                        oldEmail = activity.email
                    } else {
                        if (!activity.checkFieldsFilled(activity.binding.etEmail, activity.binding.etCode)) {
                            return
                        }
                        newEmail = activity.getInputText(activity.binding.etEmail)
                        code = activity.getInputText(activity.binding.etCode)
                        // In step 3 the email field holds the stored address and cannot be edited,
                        // so the address sent here is the one being verified, with an empty old
                        // email.
                        oldEmail = ""
                    }
                    activity.submitNewEmail(newEmail, code, oldEmail)
                } else {
                    // Step 2 binds directly with email and code, leaving the question id and
                    // answer blank.
                    return if (activity.checkFieldsFilled(activity.binding.etEmail, activity.binding.etCode)) {
                        activity.submitBind(
                            activity.getInputText(activity.binding.etEmail),
                            activity.getInputText(activity.binding.etCode),
                            "",
                            ""
                        )
                    } else {
                        return
                    }
                }
            } else if (activity.checkFieldsFilled(activity.binding.miv, activity.binding.etMyitbo)) {
                val select: JBeanIndexExtra.QuestionBean? = activity.binding.miv.getSelect()
                activity.submitBind(
                    "",
                    "",
                    select?.id,
                    activity.getInputText(activity.binding.etMyitbo)
                )
            } else {
                return
            }
        }
    }

    /**
     * Reached from `tvForget`, which is visible only in step 1.
     */
    private fun openServiceCenter(activity: BindEmailActivity, view: View?) {
        if (ViewUtil.isFastClick()) {
            return
        } else {
            ServiceCenterActivity.start(activity)
        }
    }

    /**
     * Maps the step to the type sent to the server: steps 1 and 3 give 1, steps 2 and 4 give 2,
     * anything else gives 0. For example, step 3 sends 1 both to `requestEmailCode` (as "1") and
     * to `changeEmail`.
     */
    fun getStepType(): Int {
        return when (step) {
            1 -> 1
            2, 4 -> 2
            3 -> 1
            else -> 0
        }
    }

    /**
     * Depends only on `hasEmail`, which changes only when `initData` runs.
     */
    fun getEmailType(): String {
        return if (hasEmail) "10" else "11"
    }

    /**
     * Shows a progress dialog and calls `changeEmail`. On failure the dialog is only dismissed,
     * and this code shows no message. On success the code button is reset. Step 3 then advances to
     * 4 and the UI is refreshed. Step 4 finishes through `onBindSuccess` without a refresh, and
     * any other step reloads `initData` before refreshing.
     */
    fun submitNewEmail(emailAddress: String?, code: String?, oldEmail: String?) {
        ProgressDialogUtils.show(this)
        HttpApi.getInstance().changeEmail(this, emailAddress, code, getStepType(), oldEmail,
            object : ResponseListener<JBeanBase?>() {
                override fun onNg(errCode: Int, errMsg: String?) {
                    ProgressDialogUtils.dismiss()
                }

                override fun onOk(bean: JBeanBase?) {
                    ProgressDialogUtils.dismiss()
                    binding.btnGetCode.reset()
                    when (step) {
                        3 -> step = 4
                        4 -> {
                            // If `emailAddress` is null, the method returns without finishing or
                            // refreshing.
                            emailAddress?.let { onBindSuccess(it, bean?.msg) }
                            return
                        }
                        else -> initData()
                    }
                    refreshStepUi()
                }
            })
    }

    /**
     * Same pattern as `submitNewEmail`, calling `bindEmail` with the question fields. A successful
     * step 1 moves to step 2, and a successful step 2 finishes through `onBindSuccess`.
     */
    fun submitBind(emailAddress: String?, code: String?, type: String?, question: String?) {
        ProgressDialogUtils.show(this)
        HttpApi.getInstance().bindEmail(this, emailAddress, code, getStepType(), type, question,
            object : ResponseListener<JBeanBase?>() {
                override fun onNg(errCode: Int, errMsg: String?) {
                    ProgressDialogUtils.dismiss()
                }

                override fun onOk(bean: JBeanBase?) {
                    ProgressDialogUtils.dismiss()
                    binding.btnGetCode.reset()
                    when (step) {
                        1 -> step = 2
                        2 -> {
                            emailAddress?.let { onBindSuccess(it, bean?.msg) }
                            return
                        }
                        else -> initData()
                    }
                    refreshStepUi()
                }
            })
    }

    /**
     * Uses the `bind_success` string when the server message is null or empty, stores the new
     * address in `UserMagic`, shows a toast, then posts `finish` on the button to run 500 ms
     * later.
     */
    fun onBindSuccess(email: String, message: String?) {
        val message = if (message.isNullOrEmpty()) getString(R.string.bind_success) else message
        UserMagic.getInstance().updateEmail(email)
        ToastUtils.show(this, message)
        binding.btn.postDelayed({ finish() }, 500)
    }

    /**
     * Checks the fields in the order given and stops at the first empty one. That field gets an
     * error, or a toast for `miv`. Views matching no branch are ignored. The `!!` calls require
     * `getInputText` to return non-null for these fields.
     */
    fun checkFieldsFilled(vararg fields: View): Boolean {
        for (field in fields) {
            when (field) {
                binding.etEmail -> {
                    if (getInputText(binding.etEmail)!!.isEmpty()) {
                        binding.etEmail.setError(getString(R.string.please_enter_your_mobile_mailbox))
                        return false
                    }
                }

                binding.etCode -> {
                    if (getInputText(binding.etCode)!!.isEmpty()) {
                        binding.etCode.setError(getString(R.string.security_code))
                        return false
                    }
                }

                binding.miv -> {
                    val select = binding.miv.getSelect()
                    // A selection counts only when it has a non-empty id.
                    if (select == null || select.id.isNullOrEmpty()) {
                        ToastUtils.show(mActivity, getString(R.string.please_select_question))
                        return false
                    }
                }

                binding.etMyitbo -> {
                    if (getInputText(binding.etMyitbo)!!.isEmpty()) {
                        binding.etMyitbo.setError(getString(R.string.please_enter_a_my_it_bo))
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Every watcher recomputes the whole button state, whichever field changed.
     */
    fun createTextWatcher(editText: EditText): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateButtonState()
            }
        }
    }

    /**
     * Step 1 enables the button only with a selected question id and a non-empty answer. Every
     * other step requires both email and code.
     */
    fun updateButtonState() {
        val email = getInputText(binding.etEmail)
        val verificationCode = getInputText(binding.etCode)
        val question = getInputText(binding.etMyitbo)
        binding.btn.isEnabled = if (step == 1) {
            !binding.miv.getSelect()?.id.isNullOrEmpty() && question!!.isNotEmpty()
        } else {
            email!!.isNotEmpty() && verificationCode!!.isNotEmpty()
        }
    }

    fun refreshStepUi() {
        // The email field stays editable unless in step 3 with a non-empty stored address. For
        // example, step 3 with a stored email gives false, locking the field on the old address.
        val email: Boolean = step != 3 || this.email == null || this.email!!.isEmpty()
        binding.etEmail.setFocusableInTouchMode(email)
        binding.etEmail.setEnabled(email)
        // Both inputs are cleared on every step change; step 3 then refills the email below.
        binding.etEmail.setText("")
        binding.etEmail.setVisibility(if (step == 1) View.GONE else View.VISIBLE)
        binding.etCode.setText("")
        binding.llVerificationCode.setVisibility(if (step == 1) View.GONE else View.VISIBLE)
        binding.miv.setVisibility(if (step == 1) View.VISIBLE else View.GONE)
        binding.etMyitbo.setVisibility(if (step == 1) View.VISIBLE else View.GONE)
        binding.tvForget.setVisibility(if (step == 1) View.VISIBLE else View.GONE)
        // Sets the title, hint and button text for the step. Steps 2 and 4 also focus the email
        // field and open the keyboard.
        when (step) {
            1 -> {
                binding.tvTitle.text = getString(R.string.security_verification)
                binding.btn.text = getString(R.string.next_step)
                binding.etMyitbo.setText("")
            }

            2 -> {
                binding.etEmail.requestFocus()
                IMUtils.showSoftInput(this, binding.etEmail)
                binding.etEmail.hint = getString(R.string.please_enter_your_email_address)
                binding.tvTitle.text = getString(R.string.bind_email)
                binding.btn.text = getString(R.string.confirm_2)
            }

            3 -> {
                binding.tvTitle.text = getString(R.string.binding_mailbox_check)
                binding.etEmail.setText(this.email)
                binding.etEmail.hint = getString(R.string.please_enter_your_old_email_address)
                binding.btn.text = getString(R.string.next_step)
            }

            4 -> {
                binding.etEmail.requestFocus()
                IMUtils.showSoftInput(this, binding.etEmail)
                binding.tvTitle.text = getString(R.string.bind_new_mailbox)
                binding.etEmail.hint = getString(R.string.please_enter_your_new_email_address)
                binding.btn.text = getString(R.string.confirm_2)
            }
        }
        // Recomputed last, because the texts were just changed.
        updateButtonState()
    }

    /**
     * The button and `tvForget` go through guarded handlers, and all three text inputs share the
     * same button-state watcher.
     */
    fun initListener() {
        binding.btn.setOnClickListener { submitForm(this@BindEmailActivity, it) }
        binding.tvForget.setOnClickListener { openServiceCenter(this@BindEmailActivity, it) }
        binding.etEmail.addTextChangedListener(createTextWatcher(binding.etEmail))
        binding.etCode.addTextChangedListener(createTextWatcher(binding.etCode))
        binding.etMyitbo.addTextChangedListener(createTextWatcher(binding.etMyitbo))
    }

    override fun initToolbar() {
        super.initToolbar()
        initToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
        // Title reflects whether an email existed when the toolbar was built, choosing
        // `replace_email` or `bind_email`.
        setTitleText(getString(if (hasEmail) R.string.replace_email else R.string.bind_email))
    }

    /**
     * Hides the keyboard before closing, both on normal exit and on the delayed finish from
     * `onBindSuccess`.
     */
    override fun finish() {
        IMUtils.hideSoftInput(mActivity, binding.root)
        super.finish()
    }
}
