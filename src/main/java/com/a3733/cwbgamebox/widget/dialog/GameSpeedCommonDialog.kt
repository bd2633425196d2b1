/*
 * Shows a centered two-button dialog with a caller-supplied title and content. Callers set
 * onClickLister to learn which button was pressed and onDismissClickLister to learn that the
 * dialog closed. Each button reports its code and then dismisses, so a tap fires both callbacks in
 * that order. A touch outside fires only the dismiss callback.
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
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogGameSpeedCommonBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class GameSpeedCommonDialog(private val activity: Activity,val title:String?,val content:String?) : Dialog(activity, R.style.DialogStyleCenter){

    /**
     * Receives 0 for cancel and 1 for confirm; when it is null, button taps only close the dialog.
     */
    var onClickLister:((Int)->Unit)?=null
    var onDismissClickLister:(()->Unit)?=null
    lateinit var binding: DialogGameSpeedCommonBinding
    /**
     * Order matters: bindClicks reads the lateinit binding that initView assigns.
     */
    init {
        initView()
        bindClicks()

    }

    @SuppressLint("CheckResult")
    private fun bindClicks() {
        RxView.clicks(binding.btnConfirm).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
            onConfirmClick(it)
        }
        RxView.clicks(binding.btnCancel).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
            onCancelClick(it)
        }
    }

    private fun onCancelClick(it: Any?) {
        this.onClickLister?.let { it1 -> it1.invoke(0) }
        dismiss()
    }

    private fun onConfirmClick(it: Any?) {
        this.onClickLister?.let { it1 -> it1.invoke(1) }
        dismiss()
    }

    /**
     * Every close path passes here, including a cancel from a touch outside, because cancel goes
     * through dismiss.
     */
    override fun dismiss() {
        onDismissClickLister?.let { it.invoke() }
        super.dismiss()
    }

    private fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE) //设置无标题
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity),R.layout.dialog_game_speed_common,null,false)

        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val window = window
        val params = window?.attributes

        params?.gravity = Gravity.CENTER

        // The width is the screen width minus 76 dp, centered, so about 38 dp shows on each side;
        // the height follows the content.
        params?.width = context.resources.displayMetrics.widthPixels - DisplayUtils.dp2px(76f)
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params

        binding.tvTitle.text = title
        binding.tvContent.text = content
    }
}
