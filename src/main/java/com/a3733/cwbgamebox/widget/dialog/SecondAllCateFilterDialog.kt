/*
 * Bottom sheet for a category filter, sized to 62% of the screen height and closed with its close
 * icon. initData sets the height, then wires the listener, then calls the initExtra hook.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogSecondAllCateFilterBinding
import com.blankj.utilcode.util.ScreenUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class SecondAllCateFilterDialog(val mActivity: FragmentActivity) : BaseBottomDialog<DialogSecondAllCateFilterBinding>() {


    override fun getLayoutRes(): Int = R.layout.dialog_second_all_cate_filter


    override fun initData() {
        // For example, a 2000px-high screen gives a height of 1240px; the result is truncated
        // toward zero.
        setHeight((ScreenUtils.getScreenHeight() * 0.62f).toInt())
        initListener()
        initExtra()
    }

    fun initExtra() {

    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // A 500 ms throttle keeps repeated taps from calling dismiss again.
        RxView.clicks(binding.ivClose).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            dismiss()
        }
    }
}
