/*
 * Shows a bottom sheet of HTML rule text whose links are coloured and made clickable. initData
 * renders the content and then wires the close button. A link tap is ignored during fast repeated
 * clicks. It opens in WebViewActivity without a toolbar when its URL starts with http, and
 * otherwise goes to ActionUtils.handleAction.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import cn.luhaoming.libraries.util.FastClickUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogClockInRuleBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.URLSpanUtil
import com.blankj.utilcode.util.ScreenUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class ClockInRuleDialog(private val mActivity: AppCompatActivity?, private val content: String?) :
    BaseBottomDialog<DialogClockInRuleBinding>() {

    @SuppressLint("CheckResult")
    fun initListener() {
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { dismiss() }
    }

    private fun showContent() {
        // The text view is fixed at 70% of the screen height, for example 1400 px on a 2000 px
        // screen.
        binding.tvContent.layoutParams.height = (ScreenUtils.getScreenHeight() * 0.7f).toInt()
        binding.tvContent.text = Html.fromHtml(content)
        URLSpanUtil.process(
            binding.tvContent,
            Color.parseColor("#686EFF"),
            true
        ) { url ->
            if (FastClickUtils.isFastClick()) {
                return@process
            }

            // The http prefix test also matches https URLs. An empty or null URL falls through to
            // the action call below.
            if (!TextUtils.isEmpty(url) && url!!.startsWith("http")) {
                WebViewActivity.startNoToolBar(mActivity, url)
                return@process
            }
            ActionUtils.handleAction(mActivity, 101)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initData() {
        showContent()
        initListener()
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_clock_in_rule
    }

    override fun onResume() {
        super.onResume()
    }
}
