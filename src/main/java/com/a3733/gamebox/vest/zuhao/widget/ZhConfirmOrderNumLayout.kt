/*
 * A quantity stepper view whose add and subtract buttons change a count, show it in tvNum and
 * report it through onEditListener. Adding is refused while a price other than the first is
 * selected.
 */
package com.a3733.gamebox.vest.zuhao.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.widget.BaseView

import com.a3733.gamebox.databinding.LayoutZhConfirmOrderNumBinding

@SuppressLint("CheckResult")
class ZhConfirmOrderNumLayout : BaseView {
    /**
     * Inflated without a parent. Each constructor then installs it as the content and binds the
     * buttons.
     */
    private val binding = LayoutZhConfirmOrderNumBinding.inflate(LayoutInflater.from(context))

    var onEditListener: ((count: Int) -> Unit)? = null

    //购买数量
    var currentCount = 1
        private set
    var pricePosition = 0 // 当前选中的价格下标

    constructor(context: Context) : super(context) {
        setContentView(binding.root)
        bindClickListeners()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setContentView(binding.root)
        bindClickListeners()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setContentView(binding.root)
        bindClickListeners()
    }

    private fun onAddClick(ignored: View) {
        // Only price index 0 can be increased. Any other index shows an out-of-stock toast and
        // leaves the count as it is.
        if (pricePosition > 0) {
            ToastUtils.show(context, "暂无库存")
            return
        }
        currentCount++
        binding.tvNum.text = currentCount.toString()
        onEditListener?.invoke(currentCount)
    }

    private fun onSubClick(ignored: View) {
        currentCount--
        if (currentCount < 1)
            currentCount = 1
        binding.tvNum.text = currentCount.toString()
        onEditListener?.invoke(currentCount)
    }

    private fun bindClickListeners() {
        binding.btnAdd.setOnClickListener(this::onAddClick)
        binding.btnSub.setOnClickListener(this::onSubClick)
    }

    /**
     * Resets the count to 1 without calling onEditListener.
     */
    fun setNum() {
        currentCount = 1
        binding.tvNum.text = "1"
    }
}
