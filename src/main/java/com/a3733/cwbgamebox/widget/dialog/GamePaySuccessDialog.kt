/*
 * Shows a centered, untitled payment-success dialog with the order number and price given at
 * construction. The constructor inflates and sizes the view, then wires the single button, which
 * only dismisses. The overridden dismiss calls onClickLister first, so the callback fires however
 * the dialog closes.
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
import com.a3733.gamebox.databinding.DialogGamePaySuccessBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class GamePaySuccessDialog(val activity: Activity,private val orderNo:String?,private val orderPrice:String?) : Dialog(activity, R.style.DialogStyleCenter){

    var onClickLister: (() -> Unit)? = null

    lateinit var binding: DialogGamePaySuccessBinding

    /**
     * initView must run before bindClicks, because bindClicks reads the lateinit binding that
     * initView assigns.
     */
    init {
        initView()
        bindClicks()

    }

    @SuppressLint("CheckResult")
    private fun bindClicks() {
        // throttleFirst keeps the first tap in each 500 ms window and drops the rest, so a double
        // tap runs the handler once.
        RxView.clicks(binding.btnKnowIt).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            onKnowItClick(it)
        }
    }

    private fun onKnowItClick(it: Any?) {
        dismiss()
    }

    private fun initView() {
        // Dialog only accepts feature requests before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE) //设置无标题

        binding = DataBindingUtil.inflate(LayoutInflater.from(activity),R.layout.dialog_game_pay_success,null,false)

        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val window = window
        val params = window?.attributes

        params?.gravity = Gravity.CENTER

        // The width leaves 76 dp in total at the sides: if dp2px(76f) gives 228 px, a 1080 px
        // screen yields 852 px.
        params?.width = context.resources.displayMetrics.widthPixels - DisplayUtils.dp2px(76f)
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params

        binding.tvOrderNo.text = orderNo
        binding.tvOrderPrice.text = orderPrice

    }

    override fun dismiss() {
        onClickLister?.let { it.invoke() }
        super.dismiss()
    }

}
