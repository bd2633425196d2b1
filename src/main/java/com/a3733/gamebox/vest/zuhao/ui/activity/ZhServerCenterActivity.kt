/*
 * Shows a customer service screen whose toolbar title comes from a string resource. A copy button
 * puts the text currently shown in the QQ number view on the clipboard and confirms with a toast.
 * Copy clicks within 1000 ms of the last accepted one are ignored.
 */
package com.a3733.gamebox.vest.zuhao.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import cn.luhaoming.libraries.util.MixUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityZhServerCenterBinding
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class ZhServerCenterActivity : BaseVBActivity<ActivityZhServerCenterBinding>() {

    override fun isImmersive(): Boolean {
        return true
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zh_server_center
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
    }

    override fun initToolbar() {
        super.initToolbar()
        mToolbar?.setTextTitle(getString(R.string.customer_service_center))
        // Hides the toolbar's divider line before the shared toolbar style is applied.
        setToolbarLineViewVisibility(View.GONE)
        initToolbarStyle()
    }

    fun initListener() {
        RxView.clicks(binding.tvCopy).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe{
            // Copies whatever tvQQNum displays at click time, not a fixed value.
            MixUtils.copyToClipboard(mActivity, binding.tvQQNum.text.toString())
            ToastUtils.show(mActivity, "QQ号码已复制")
        }
    }

}
