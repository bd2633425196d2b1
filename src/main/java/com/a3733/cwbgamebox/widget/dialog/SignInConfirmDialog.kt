/*
 * Centred confirm dialog built directly on Dialog. Its init block inflates the layout, sizes the
 * window and shows the content, then wires both buttons. Each button reports a type to
 * onClickLister and then dismisses. Callers either assign the lambda themselves or pass an
 * OnClickLister to setOnClickLister, which wraps it into that lambda.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogSignInConfirmBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class SignInConfirmDialog(val activity: Activity, val content: String?) : Dialog(activity, R.style.DialogStyleCenter) {

    lateinit var binding: DialogSignInConfirmBinding

    /**
     * Receives 1 for confirm and 0 for cancel; while it is null, a click only dismisses.
     */
    var onClickLister: ((type: Int) -> Unit)? = null

    /** Told which button closed the dialog. */
    interface OnClickLister {
        fun onClickConfirm()

        fun onClickCancel()
    }

    /** Tells lister of the confirm button (type 1) and the cancel button (type 0). */
    fun setOnClickLister(lister: OnClickLister) {
        // Replaces any lambda set before, so only one listener is active at a time.
        onClickLister = { type ->
            if (type == 1) lister.onClickConfirm() else lister.onClickCancel()
        }
    }

    init {
        // setupWindow must run first because bindListeners reads the lateinit binding; in the
        // other order it throws UninitializedPropertyAccessException.
        setupWindow()
        bindListeners()
    }

    private fun setupWindow() {
        // Has to come before setContentView, or Android throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_sign_in_confirm, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)

        window?.attributes?.run {
            // For example, a 1080px-wide screen at 3x density gives 1080 - 228 = 852px.
            width = context.resources.displayMetrics.widthPixels - DisplayUtils.dp2px(76f)
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        // Assigning the attributes back makes the window apply the changes made in place above.
        window?.attributes = window?.attributes
        binding.tvContent.text = content
    }

    private fun bindListeners() {
        RxView.clicks(binding.btnConfirm).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            // The listener is called before the dialog is dismissed.
            onClickLister?.invoke(1)
            dismiss()
        }
        RxView.clicks(binding.btnCancel).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            onClickLister?.invoke(0)
            dismiss()
        }
    }
}
