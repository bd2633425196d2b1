/*
 * Bottom sheet that shows a title and an HTML rule text, closed by a close icon throttled to one
 * tap per 500 ms.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogCommonRuleBinding
import com.blankj.utilcode.util.ScreenUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class CommonRuleDialog(
    private val mActivity: Activity?,
    private val title: String?,
    private val content: String?): BaseBottomDialog<DialogCommonRuleBinding>(
) {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_common_rule
    }

    override fun initData() {
        initContent()
        initListener()
    }

    private fun initContent() {
        binding.tvTitle.text = title
        // Fixes the text area at 60% of screen height, for example 1440px on a 2400px-tall screen,
        // whatever the length of the content.
        binding.tvContent.layoutParams.height = (ScreenUtils.getScreenHeight() * 0.6f).toInt()
        // content is parsed as HTML, so its tags format the text instead of showing literally.
        binding.tvContent.text = Html.fromHtml(content)
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe{ dismiss() }
    }
}
