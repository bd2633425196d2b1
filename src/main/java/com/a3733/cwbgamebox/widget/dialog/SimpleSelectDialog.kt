/*
 * A centered picker that shows a title and dataList in a WheelView, preselected at selectPos.
 * Confirm and cancel both report through onClickLister and then close the dialog; the wheel index
 * is read only at click time. Assign the callback after construction, because init already builds
 * the view and binds the buttons.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.widget.WheelView
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogSimpleSelectBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 简单选择列表
 */
class SimpleSelectDialog(val activity: Activity, val title: String?, private val selectPos: Int = 0,
                         val dataList: ArrayList<String>)
    : Dialog(activity, R.style.DialogStyleCenter)  {

    /**
     * The first argument is true for confirm and false for cancel. The second is the wheel index
     * at that moment, and it is passed on cancel too. When this is null, the buttons only close
     * the dialog.
     */
    var onClickLister: ((Boolean, Int) -> Unit)? = null
    lateinit var binding: DialogSimpleSelectBinding

    /**
     * initView has to run first, since bindListeners reads the binding that initView assigns.
     */
    init {
        initView()
        bindListeners()
    }

    @SuppressLint("CheckResult")
    fun bindListeners() {
        RxView.clicks(binding.btnConfirm).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            onClickLister?.invoke(true, binding.mWheelView.seletedIndex)
            dismiss()
        }
        RxView.clicks(binding.btnCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            onClickLister?.invoke(false, binding.mWheelView.seletedIndex)
            dismiss()
        }
    }

    fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_simple_select, null, false)
        setContentView(binding.root)
        // Closing by an outside tap or the back key skips both buttons, so onClickLister is not
        // called in that case.
        setCanceledOnTouchOutside(true)
        val dialogWindow = window
        var lp = dialogWindow?.attributes
        lp?.gravity = Gravity.CENTER // 居中显示
        lp?.width = context.resources.displayMetrics.widthPixels - DisplayUtils.dp2px(76f) // 宽度
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT// 高度
        // 将属性设置给窗体
        dialogWindow?.attributes = lp

        binding?.tvTitle?.text = title

        binding.mWheelView.setItems(dataList)
        // selectPos defaults to 0, the first item. The items are loaded just before, so the index
        // has a list to refer to.
        binding.mWheelView.setSeletion(selectPos)
        binding.mWheelView.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(index: Int, item: String) {
                // 选中结果在点击按钮时读取，这里无需处理
            }
        })
    }

}
