/*
 * Shows the configured weekly-upgrade web page inside a bottom dialog, with a JavaScript bridge
 * that closes the dialog when the page reports an SVIP receive. initData reads the URL before
 * initView, which configures the WebView, installs the bridge and both clients, and loads the URL
 * last. The back key steps back through web history before it closes the dialog. onDestroy tears
 * down the WebView and the bridge, and onDismiss forwards to the optional callback the caller
 * passed in.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.SVIPWebReceiveData
import com.a3733.gamebox.databinding.DialogUpdateSvipBinding
import com.a3733.gamebox.etc.JsBridge
import com.a3733.gamebox.magic.ConfigsMagic
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.util.WebViewUtils

@SuppressLint("CheckResult", "SetJavaScriptEnabled")
class UpdateSvipDialog(
    val mActivity: FragmentActivity,
    private val onDismissListener: (() -> Unit)?
) :
    BaseBottomDialog<DialogUpdateSvipBinding>() {

    private var svipUrl = ""
    private var jsBridge: JsBridge? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_update_svip
    }

    override fun initData() {
        svipUrl = ConfigsMagic.getInstance().getWeekUpgradeUrl()
        // -1 is the value of MATCH_PARENT in Android layout params.
        setHeight(-1)
        initView()
        initListener()
    }

    private fun initListener() {
    }

    private fun initView() {
        // The key event is consumed only while the WebView has history. With none, returning false
        // lets the dialog handle Back, and because isCancelable is true that closes it.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            var consume = false
            if (keyCode == KeyEvent.KEYCODE_BACK
                && binding.webView.canGoBack()) {
                binding.webView.goBack()
                consume = true
            }
            consume
        }
        isCancelable = true
        // Back can cancel the dialog, but taps outside it cannot.
        dialog?.setCanceledOnTouchOutside(false)
        binding.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        setupJsBridge(binding.webView)
        CookieManager.getInstance().setAcceptThirdPartyCookies(
            binding.webView, true
        )
        val settings = binding.webView.settings
        settings.savePassword = false
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.useWideViewPort = true
        if (SharedPreferMagic.getInstance().isWebApp()) {
            // Pages see the default user agent plus this suffix, and only when the web-app
            // preference is on.
            settings.userAgentString = settings.userAgentString + "; yyazwebview"
        }
        // safeBrowsingEnabled exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= 26) {
            settings.safeBrowsingEnabled = false
        }

        binding.webView.webViewClient = createWebViewClient()
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The bar is hidden at 100 and shown with the current value for anything lower.
                if (newProgress == 100) {
                    binding.mProgressBar.visibility = View.GONE
                } else {
                    binding.mProgressBar.visibility = View.VISIBLE
                    binding.mProgressBar.progress = newProgress
                }
            }
        }
        binding.webView.loadUrl(svipUrl)
    }

    fun setupJsBridge(view: WebView) {
        jsBridge = JsBridge(mActivity, view)
        // The received data is ignored, and any receive event just dismisses the dialog.
        jsBridge?.setOnSvipReceiveListener { data: SVIPWebReceiveData ->
            dismiss()
        }
        // Registered as BOX before loadUrl runs, so page scripts can reach it from the first load.
        binding.webView.addJavascriptInterface(jsBridge!!, "BOX")
    }

    fun createWebViewClient(): WebViewUtils.MyWebViewClient {
        return object : WebViewUtils.MyWebViewClient(null) {
            var reloadUrl: String? = null
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            /**
             * The shared handler decides first, given svipUrl, and if it handles the URL loading
             * stops here. Returning false at the end lets the WebView load the URL itself.
             */
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (WebViewUtils.handleUrlLoading(
                        mActivity, view, url, svipUrl
                    )
                ) {
                    return true
                }
                if (reloadUrl != null && reloadUrl == url) {
                    view.loadUrl(url)
                    return true
                }
                return false
            }
        }
    }


    override fun onDestroy() {
        // Cookies are switched off and the WebView is destroyed before the bridge is released and
        // super runs, so binding must still be valid at this point.
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, false)
        binding.webView.destroy()
        jsBridge?.release()

        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal on every dismiss, including the one triggered by the
        // bridge.
        onDismissListener?.invoke()
    }
}
