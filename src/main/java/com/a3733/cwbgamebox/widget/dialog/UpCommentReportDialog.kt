/*
 * A bottom-anchored, full-width dialog offering a report action and a cancel action for a comment.
 * The init block first inflates the layout and sizes the window, then wires the clicks, which need
 * binding to be set already. A caller supplies the report callback through reportLister or
 * setReportLister. Tapping report runs that callback and then dismisses, while cancel only
 * dismisses.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogUpCommentReportBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class UpCommentReportDialog(val activity: Activity) :
        Dialog(activity, R.style.DialogStyleBottom) {

    lateinit var binding: DialogUpCommentReportBinding

    /**
     * Order matters: bindClickListeners reads binding, which stays unset until initWindow has
     * inflated it.
     */
    init {
        initWindow()
        bindClickListeners()
    }

    @SuppressLint("CheckResult")
    private fun bindClickListeners() {
        with(binding) {
            // throttleFirst drops further taps within 500 ms of the first, so a double tap cannot
            // run the callback twice.
            RxView.clicks(llReport).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                reportLister?.invoke()
                dismiss()
            }
            RxView.clicks(tvCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                dismiss()
            }
        }
    }

    private fun initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val layoutInflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(
            layoutInflater, R.layout.dialog_up_comment_report,
            null, false
        )
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val window = window
        // If the dialog has no window, lp stays null, every field write below is skipped and the
        // final assignment does nothing.
        var lp: WindowManager.LayoutParams? = null
        if (window != null) {
            lp = window.attributes
        }
        if (lp != null) {
            lp.gravity = Gravity.BOTTOM
        }
        if (lp != null) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window?.attributes = lp
    }

    /**
     * Declared after the init block, so its null initializer runs after init. It must therefore be
     * set after construction, and while it is null the report tap only dismisses.
     */
    var reportLister: (() -> Unit)? = null

    /** Told when the user reports the comment, with the text the report carries (null: none). */
    interface onReportLister {
        fun onMessage(comment: String?)
    }

    fun setReportLister(lister: onReportLister) {
        // The wrapper always passes null as the comment text, whatever the user did.
        reportLister = { lister.onMessage(null) }
    }
}
