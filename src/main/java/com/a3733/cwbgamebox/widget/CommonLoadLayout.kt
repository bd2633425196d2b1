/*
 * Switches one panel between a loading view (llLoading) and an error view (llError). It hides the
 * whole layout on success or whenever show is false. Taps on the error view call mOnRetryListener,
 * throttled to one per 500 ms.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import cn.luhaoming.libraries.magic.OnRetryListener
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.LoadSearchBeforeBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class CommonLoadLayout : BaseView {

    val binding: LoadSearchBeforeBinding = LoadSearchBeforeBinding.inflate(LayoutInflater.from(context))

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Read on each tap, so setOnRetryListener may be called after construction; while it is null,
     * taps are ignored.
     */
    var mOnRetryListener: OnRetryListener? = null

    init {
        setContentView(binding.root)
        initView()
    }

    @SuppressLint("CheckResult")
    fun initView() {
        // 出错时点击重试
        RxView.clicks(binding.llError).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            mOnRetryListener?.onRetry()
        }
    }

    fun setOnRetryListener(listener: OnRetryListener?) {
        mOnRetryListener = listener
    }

    /**
     * 显示加载中(show 为 false 时隐藏整个布局)
     */
    fun startLoading(show: Boolean) {
        // Hides only the outer layout and leaves the child visibilities as they were; a later call
        // with true resets them.
        if (!show) {
            visibility = View.GONE
            return
        }
        binding.llLoading.visibility = View.VISIBLE
        binding.llError.visibility = View.GONE
        visibility = View.VISIBLE
    }

    /**
     * 加载成功, 隐藏布局
     */
    fun onOk() {
        visibility = View.GONE
    }

    /**
     * 加载失败, 显示错误信息和重试(show 为 false 时隐藏整个布局)
     */
    fun onNg(show: Boolean, errMsg: String?) {
        if (!show) {
            visibility = View.GONE
            return
        }
        // Resets the icon on every call, so a custom icon from setErrorIcon must be set after onNg
        // to stay.
        binding.ivError.setImageResource(R.mipmap.ic_common_error)
        // When isEmpty reports errMsg as empty, the hm_load_failed string is shown instead.
        binding.tvError.text = if (isEmpty(errMsg)) getString(R.string.hm_load_failed) else errMsg
        binding.llLoading.visibility = View.GONE
        binding.llError.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    /**
     * Changes only the text; it does not make llError or the layout visible.
     */
    fun setErrorText(text: String?) {
        binding.tvError.text = text
    }

    fun setErrorIcon(@DrawableRes resId: Int) {
        binding.ivError.setImageResource(resId)
    }

}
