package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.gamebox.R

/** 确认弹窗：一句提示，左右两个按钮（左 0，右 1），关闭时回调 */
class ConfirmNewDialog(val activity: Activity, msg: String?, leftText: String?, rightText: String?) :
    Dialog(activity, R.style.DialogStyleCenter) {

    private var onClickLister: ((Int) -> Unit)? = null
    private var onDismissClickLister: (() -> Unit)? = null
    private val btnRight: TextView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm_new, null)
        setContentView(view)
        view.findViewById<TextView>(R.id.tvContent).text = msg
        val btnLeft = view.findViewById<TextView>(R.id.btnLeft)
        btnRight = view.findViewById(R.id.btnRight)
        btnLeft.text = leftText
        btnLeft.visibility = if (leftText.isNullOrEmpty()) View.GONE else View.VISIBLE
        btnRight.text = rightText
        btnLeft.setOnClickListener { onClickLister?.invoke(0); dismiss() }
        btnRight.setOnClickListener { onClickLister?.invoke(1); dismiss() }
        window?.attributes = window?.attributes?.also {
            it.gravity = Gravity.CENTER
            it.width = activity.resources.displayMetrics.widthPixels - DisplayUtils.dp2px(76f)
        }
    }

    fun setOnClickLister(listener: (Int) -> Unit) {
        onClickLister = listener
    }

    fun setOnDismissClickLister(listener: () -> Unit) {
        onDismissClickLister = listener
    }

    fun setRightBtn(backgroundRes: Int) {
        btnRight.setBackgroundResource(backgroundRes)
    }

    override fun dismiss() {
        super.dismiss()
        onDismissClickLister?.invoke()
    }
}
