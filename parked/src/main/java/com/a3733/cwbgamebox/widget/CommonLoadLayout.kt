package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import cn.luhaoming.libraries.magic.OnRetryListener
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.gamebox.databinding.LoadSearchBeforeBinding

class CommonLoadLayout : BaseView {

    val binding: LoadSearchBeforeBinding = LoadSearchBeforeBinding.inflate(LayoutInflater.from(context))

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var mOnRetryListener: OnRetryListener? = null

    init {
        setContentView(binding.root)
        initView()
    }

    @SuppressLint("CheckResult")
    fun initView() {
    }

}
