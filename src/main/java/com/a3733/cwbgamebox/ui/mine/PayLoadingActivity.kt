/*
 * Renders an HTML string passed in the "html_data" extra inside a WebView, acting as a relay page
 * for payment. start stores the HTML in the intent and adds FLAG_ACTIVITY_NEW_TASK, so a
 * non-activity context can launch it. init reads the extra and sets up the WebView with the client
 * from getWebViewClient, which subclasses may override. It then loads the HTML with no base URL.
 * Any pause finishes the activity, and finish suppresses the exit animation.
 */
package com.a3733.cwbgamebox.ui.mine

import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import android.webkit.WebView
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityPayLoadingBinding
import com.a3733.gamebox.util.WebViewUtils

/**
 * 支付中转页面，页面进入后台时直接 finish
 */
open class PayLoadingActivity : BaseVBActivity<ActivityPayLoadingBinding>() {

    var htmlData: String? = null

    companion object {
        fun start(context: Context?, html: String?) {
            val intent = Intent(context, PayLoadingActivity::class.java)
            intent.putExtra("html_data", html)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
        }
    }

    override fun finish() {
        super.finish()
        // Passing zero for both animation resources makes the close instant, with no transition.
        overridePendingTransition(0, 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_loading
    }

    override fun initData() {
    }

    override fun init() {
        super.init()
        htmlData = intent?.getStringExtra("html_data")
        WebViewUtils.initWebView(binding.mWebView, mActivity, null, null, getWebViewClient())
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.mWebView, true)
        val mWebSettings = binding.mWebView.settings
        mWebSettings.useWideViewPort = true // 自适应屏幕

        if (htmlData != null) {
            // A null extra leaves the WebView blank; the page still closes on the next pause.
            binding.mWebView.loadDataWithBaseURL(null, htmlData!!, "text/html", "UTF-8", null)
        }
    }

    open fun getWebViewClient(): WebViewUtils.MyWebViewClient? {
        return object : WebViewUtils.MyWebViewClient(null) {

            private var redirectUrl: String? = null
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // URLs that the shared helper handles are consumed first and never reach the
                // WebView.
                if (WebViewUtils.handleUrlLoading(
                        mActivity,
                        view,
                        url,
                        ""
                    )
                ) {
                    return true
                }
                if (redirectUrl != null) {
                    if (redirectUrl == url) {
                        view.loadUrl(url)
                        return true
                    }
                }

                // Returning false lets the WebView load the URL itself.
                return false
            }
        }
    }

    override fun onDestroy() {
        binding.mWebView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the page, for example to switch to another app, closes it. The state checks skip
        // finish when the activity is already finishing or destroyed.
        if (mActivity != null && !mActivity.isFinishing && !mActivity.isDestroyed) {
            finish()
        }
    }
}
