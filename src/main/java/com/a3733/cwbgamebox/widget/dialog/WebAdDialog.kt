/*
 * A bottom dialog that loads an ad page from the ad config's web URL into a WebView two-thirds of
 * the screen tall. Each show records an impression through NewNewIndexDialogController with click
 * set to false. The page can close the dialog through a BOX bridge, which records again with its
 * own click flag. The close button is hidden after a normal page load and appears when loading
 * reports an error.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.view.View
import android.webkit.WebView
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.bean.BeanAdConfig
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogWebAdBinding
import com.a3733.gamebox.etc.WebAdDialogJsBridge
import com.a3733.gamebox.util.NewNewIndexDialogController
import com.a3733.gamebox.util.WebViewUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

open class WebAdDialog(
    val activity: Activity,
    private val adConfig: BeanAdConfig? = null
) : BaseVBDialog<DialogWebAdBinding>(
    activity, R.style.DialogStyleBottom
) {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_web_ad
    }

    override fun getWidth(): Int = -1

    override fun getHeight(): Int {
        // The integer division happens first: on a 2400 px screen, 2400 / 3 * 2 = 1600, and on a
        // 2000 px screen, 666 * 2 = 1332.
        return ScreenUtils.getScreenHeight() / 3 * 2
    }

    override fun initView() {
        // Passes 12 dp for the first two corner radii and 0 for the last two.
        binding.rll.setRadius(
            SizeUtils.dp2px(12f).toFloat(), SizeUtils.dp2px(12f).toFloat(),
            0f, 0f
        )
        WebViewUtils.initWebView(
            binding.webView,
            activity,
            binding.swipeRefreshLayout,
            binding.progressBar,
            createWebViewClient()
        )

        // Each bridge callback records the pop with the click value it receives, then dismisses.
        val adJsBridge = WebAdDialogJsBridge(activity) { click ->
            NewNewIndexDialogController.getInstance().recordPopShown(adConfig, click)
            dismiss()
        }
        binding.webView.addJavascriptInterface(adJsBridge, "BOX")

        val webUrl = adConfig?.action?.webUrl
        // A null config, action or URL, or an empty URL, shows a toast and loads nothing, leaving
        // the dialog open.
        if (webUrl.isNullOrEmpty()) {
            ToastUtils.show(activity, "链接不能为空")
        } else {
            binding.webView.loadUrl(webUrl)
        }
    }

    override fun initListener() {
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
    }

    fun createWebViewClient(): WebViewUtils.MyWebViewClient {
        return object :
            WebViewUtils.MyWebViewClient(binding.swipeRefreshLayout) {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Visible only when the base client's isError is set, so a page that loaded
                // normally has no close button here.
                binding.ivClose.visibility = if (isError) View.VISIBLE else View.GONE
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(
                    view, errorCode, description, failingUrl
                )
                // 跳转失败也显示
                binding.ivClose.visibility = View.VISIBLE
            }
        }
    }

    override fun show() {
        super.show()
        // Recorded after super.show, so every call to show adds an impression with click false.
        NewNewIndexDialogController.getInstance().recordPopShown(adConfig, false);
    }
}
