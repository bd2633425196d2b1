/*
 * Displays a game's update notes in an inflated layout; the constructors set the content view and
 * run empty init hooks, and setDataAndUI supplies the text.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater

import cn.luhaoming.libraries.widget.BaseView

import com.a3733.gamebox.databinding.LayoutDetailUpdateContentBinding

@SuppressLint("CheckResult", "SetTextI18n")
class DetailUpdateContentLayout : BaseView {

    val binding: LayoutDetailUpdateContentBinding =
        LayoutDetailUpdateContentBinding.inflate(LayoutInflater.from(context))

    constructor(context: Context) : super(context) {
        setContentView(binding.root)
        initListeners()
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setContentView(binding.root)
        initListeners()
        initViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        setContentView(binding.root)
        initListeners()
        initViews()
    }

    fun initViews() {

    }

    fun initListeners() {

    }

    fun setDataAndUI(updateContent: String?) {
        // Null or empty input leaves the previous text in place rather than clearing it, so a view
        // given content without notes keeps showing the old notes.
        if (!TextUtils.isEmpty(updateContent)) {
            binding.tvContent.text = updateContent
        }
    }
}
