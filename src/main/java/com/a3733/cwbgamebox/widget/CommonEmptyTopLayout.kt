/*
 * Fills one placeholder panel for error and empty states. Each show method sets all four parts:
 * icon, message, retry button and btnCommon. Tapping anywhere on the panel calls mOnRetryListener,
 * throttled to once per 500 ms, whatever state is shown. btnCommon acts only through the callback
 * that showCommentEmpty wires to it.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import cn.luhaoming.libraries.magic.OnRetryListener
import cn.luhaoming.libraries.util.NetworkUtils
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.LayoutNewCommonEmptyTopBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class CommonEmptyTopLayout : BaseView {

    /**
     * Inflated without a parent and attached by setContentView in init.
     */
    val binding: LayoutNewCommonEmptyTopBinding = LayoutNewCommonEmptyTopBinding.inflate(LayoutInflater.from(context))

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        setContentView(binding.root)
        initRetryClick()
    }


    /**
     * Read at tap time, so it may be assigned after construction; while it is null, panel taps do
     * nothing.
     */
    var mOnRetryListener: OnRetryListener?= null

    fun showError(errorMsg: String?) {
        var msg = errorMsg
        // With no connection, the no-network icon and network_disconnected text replace errorMsg.
        // Otherwise errorMsg shows, or a built-in fallback text when it is null.
        if (!NetworkUtils.isConnected(context, false)) {
            binding.ivIcon.setImageResource(R.mipmap.ic_common_no_network)
            msg = context.getString(R.string.network_disconnected)
        } else {
            binding.ivIcon.setImageResource(R.mipmap.ic_common_error)
        }
        binding.tvMsg.text = msg ?: "出错了，请刷新后查看"
        binding.btnRetry.visibility = View.VISIBLE
        binding.btnCommon.visibility = View.GONE
    }

    /**
     * resId 0 means the default empty icon. A call that passes only msg resolves to the
     * one-argument showEmpty below, which shows btnCommon, not to this one.
     */
    fun showEmpty(msg: String?, @DrawableRes resId: Int = 0) {
        binding.ivIcon.setImageResource(if (resId == 0) R.mipmap.ic_common_empty else resId )
        binding.tvMsg.text = msg ?: "这里空空噢"
        binding.btnRetry.visibility = View.GONE
        binding.btnCommon.visibility = View.GONE
    }

    fun showEmpty2(msg: String?) {
        binding.ivIcon.setImageResource(R.mipmap.ic_common_empty)
        binding.tvMsg.text = msg ?: "这里空空噢"
        binding.btnRetry.visibility = View.GONE
        binding.btnCommon.visibility = View.GONE
    }

    fun showEmpty(msg: String?) {
        binding.ivIcon.setImageResource(R.mipmap.ic_common_empty)
        binding.tvMsg.text = msg ?: "这里空空噢"
        binding.btnRetry.visibility = View.GONE
        binding.btnCommon.visibility = View.VISIBLE
    }

    /**
     * 显示游戏详情的评论为空的文字
     * */
    fun showGameDetailCommentEmpty(msg: String?) {
        binding.ivIcon.setImageResource(R.mipmap.ic_common_empty)
        binding.tvMsg.text = msg ?: "这里空空噢"
        binding.btnRetry.visibility = View.GONE
        binding.btnCommon.visibility = View.GONE
    }

    /**
     * Shows btnCommon and sends its taps, at most one per 500 ms, to onToCommentClickListener.
     */
    fun showCommentEmpty(msg: String?,onToCommentClickListener: () -> Unit) {
        binding.ivIcon.setImageResource(R.mipmap.ic_common_empty)
        binding.tvMsg.text = msg ?: "这里空空噢"
        binding.btnRetry.visibility = View.GONE
        binding.btnCommon.visibility = View.VISIBLE
        RxView.clicks(binding.btnCommon)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onToCommentClickListener.invoke()
            }
    }

    @SuppressLint("CheckResult")
    fun initRetryClick() {
        // Listens on the whole panel rather than btnRetry alone, so a tap anywhere on it retries.
        RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            mOnRetryListener?.onRetry()
        }
    }

}
