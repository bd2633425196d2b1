package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.view.View
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogConfirmNewBinding

/** A message with a left and a right button (an empty left text hides it); tells which was tapped and that it closed. */
class ConfirmNewDialog(
    activity: Activity,
    private val msg: String?,
    private val leftText: String?,
    private val rightText: String?
) : BaseVBDialog<DialogConfirmNewBinding>(activity) {

    private var onClickLister: ((Int) -> Unit)? = null
    private var onDismissClickLister: (() -> Unit)? = null
    private var rightBtnRes = 0
    /**
     * setRightBtn may be called before initView. The resource is kept and applied there, or
     * applied at once once the view exists.
     */
    private var viewReady = false

    fun setOnClickLister(listener: (Int) -> Unit) {
        onClickLister = listener
    }

    fun setOnDismissClickLister(listener: () -> Unit) {
        onDismissClickLister = listener
    }

    fun setRightBtn(resId: Int) {
        rightBtnRes = resId
        if (viewReady) binding.btnRight.setBackgroundResource(resId)
    }

    override fun getLayoutRes(): Int = R.layout.dialog_confirm_new

    override fun initView() {
        binding.tvMsg.text = msg
        binding.btnLeft.text = leftText
        binding.btnLeft.visibility = if (leftText.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.btnRight.text = rightText
        if (rightBtnRes != 0) binding.btnRight.setBackgroundResource(rightBtnRes)
        viewReady = true
        // Runs on every close, including ones that come without a button tap.
        setOnDismissListener { onDismissClickLister?.invoke() }
    }

    override fun initListener() {
        // The listener gets 0 for the left button and 1 for the right, before the dialog closes.
        binding.btnLeft.setOnClickListener { onClickLister?.invoke(0); dismiss() }
        binding.btnRight.setOnClickListener { onClickLister?.invoke(1); dismiss() }
    }
}
