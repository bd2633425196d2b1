/*
 * Shows an HTML fragment in a WebView that resizes itself to fit its content and sends link and
 * image taps back to the app. setHtml parses the text with Jsoup, adds a charset tag, and rewrites
 * images, links and embeds so that their clicks call the RichTextJs bridge, then loads the result.
 * When the page finishes, the line height is set; 50 ms later the body height is passed to the
 * bridge's resize, which sets the view's layout height on the UI thread. The load-finished
 * listener then runs. A touch listener treats a press shorter than 200 ms as a click for
 * clickListener.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.luhaoming.libraries.photoviewer.ImageBean
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.FastClickUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

@SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled")
class RichWebView : WebView {

  companion object {
    /**
     * The method returns false except when a short tap reaches a clickListener that returns true,
     * so the WebView still handles down, move and other events itself.
     */
    fun handleTouch(view: RichWebView, v: View, event: MotionEvent): Boolean {
      when (event.action) {
        MotionEvent.ACTION_DOWN -> {
          view.touchDownTime = System.currentTimeMillis()
        }

        MotionEvent.ACTION_UP -> {
          if (view.clickListener == null) return false
          val elapse = System.currentTimeMillis() - view.touchDownTime
          if (elapse < 200) { // 手指按下或抬起时间 200ms 以内视为单击
            return view.clickListener?.invoke(view) ?: false
          }
        }
      }
      return false
    }
  }

  private var touchDownTime: Long = 0

  var clickListener: ((View) -> Boolean)? = null
  var loadFinishedListener: (() -> Unit)? = null

  /**
   * Holds the raw text passed to setHtml, before any rewriting, so html returns the original
   * input.
   */
  private var htmlText: String? = ""
  val html: String
    get() = htmlText ?: ""

  constructor(context: Context) : super(context) {
    init()
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    init()
  }

  constructor(
    context: Context, attrs: AttributeSet,
    defStyleAttr: Int
  ) : super(
    context,
    attrs, defStyleAttr
  ) {
    init()
  }

  constructor(
    context: Context, attrs: AttributeSet,
    defStyleAttr: Int, defStyleRes: Int
  ) : super(
    context, attrs,
    defStyleAttr, defStyleRes
  ) {
    init()
  }

  constructor(
    context: Context, attrs: AttributeSet,
    defStyleAttr: Int, privateBrowsing: Boolean
  ) : super(
    context, attrs, defStyleAttr,
    privateBrowsing
  ) {
    init()
  }

  private fun init() {
    setVerticalScrollBarEnabled(false)
    setHorizontalScrollBarEnabled(false)
    scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
    settings.setSupportZoom(false)
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    settings.defaultTextEncodingName = "utf-8"
    // Fixed at 100 so that the system font scale does not change the page's text size or its
    // measured height.
    settings.textZoom = 100
    settings.defaultFontSize = 15

    // This name must match the RichTextJs calls that processLinks, processImages and the resize
    // URL write into the page.
    addJavascriptInterface(RichTextJs(), "RichTextJs")
    setOnTouchListener { v, event -> handleTouch(this@RichWebView, v, event) }

    setWebViewClient(object : WebViewClient() {
      override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        view?.evaluateJavascript(
          "document.querySelector('*').style.lineHeight='1.7'",
          null
        )

        fun notifyLoadFinished() {
          this@RichWebView.loadUrl("javascript:RichTextJs.resize(document.body" + ".getBoundingClientRect().height)")
          loadFinishedListener?.invoke()
        }
        view?.postDelayed({ notifyLoadFinished() }, 50)
      }
    })
  }

  inner class RichTextJs {
    /**
     * JavaScript calls these bridge methods on a WebView background thread rather than the UI
     * thread, which is why resize switches to the UI thread.
     */
    @JavascriptInterface
    fun onLinkClick(url: String) {
      if (FastClickUtils.isFastClick()) {
        return
      }
      if (!TextUtils.isEmpty(url)) {
        // This requires the view's context to be an Activity.
        ActivityUtils.openUrl(this@RichWebView.context as Activity, url)
      } else {
        ToastUtils.show(this@RichWebView.context, "链接为空")
      }
    }

    @JavascriptInterface
    fun onImageClick(position: Int, url: String) {
      if (FastClickUtils.isFastClick()) {
        return
      }
      // position is an index into images, the list that processImages built for the current HTML.
      ImageViewerActivity.startTrans(
        this@RichWebView.context as Activity,
        images, position
      )
    }

    /*
     * JS用于WebView高度自适应的
     */
    @JavascriptInterface
    fun resize(height: Int) {
      if (this@RichWebView.context is Activity) {
        (this@RichWebView.context as Activity).runOnUiThread { adjustHeight(this@RichWebView, height) }
      }
    }

    // 调整WebView的高度
    private fun adjustHeight(view: View, height: Int) {
      val params = view.layoutParams
      // Adds 40 CSS px, scales by density and rounds: a height of 300 at density 2 gives 340 × 2 +
      // 0.5 = 680.5, which truncates to 680 px.
      params.height = ((height + 40) * view.resources.displayMetrics.density)
        .plus(0.5f)
        .toInt()
      view.layoutParams = params
    }
  }

  fun processLinks(document: Document) {
    // 添加链接点击事件
    document.getElementsByTag("a").forEach {
      // The real target moves to data-href and href becomes a no-op, so taps go to onLinkClick
      // instead of navigating the WebView.
      it.attr("data-href", it.attr("href"))
        .attr("onclick", "RichTextJs.onLinkClick(this.getAttribute('data-href'))")
        .attr("href", "javascript:void(0)")
        .attr("style", "word-break: break-word")
    }
  }

  private val images = arrayListOf<ImageBean>()

  fun processImages(document: Document) {
    // 禁用图片自带的点击事件，全屏预览直接使用后面的
    val imgs = document.getElementsByTag("img")
    // The list is cleared and rebuilt so that each index matches the img at the same position and
    // the i written into its onclick.
    images.clear()
    for (i in imgs.indices) {
      val imgUrl = imgs[i].attr("src")
      images.add(ImageBean(imgUrl))
    }
    for (i in imgs.indices) {
      imgs[i]
        .attr(
          "style",
          "max-width: 100%; height: auto; border-radius: 12px; margin-top:8px; margin-bottom:8px;"
        )
        // 支持图片新窗口查看
        .attr("onclick", "RichTextJs.onImageClick(parseInt('" + i + "'),this.src)")
    }
  }

  fun processEmbeds(document: Document) {
    val embeds = document.getElementsByTag("embed")
    for (embed in embeds) {
      // Style and controls are set before the rename below, which keeps the attributes and turns
      // each embed into a video element with controls.
      embed.attr(
        "style",
        "max-width: 100%; height: auto;" // 强制视频高度适应
      )
        .attr("controls", "controls")
    }
    // 将 embed 标签重命名为 video
    document.select("embed").tagName("video")
  }

  fun addCharsetMeta(document: Document) {
    document.head().append(
      "<meta charset=\"utf-8\">" // 指定编码
    )
    // 设置输出选项
    document.outputSettings(Document.OutputSettings().prettyPrint(false))
  }

  fun setHtml(text: String?) {
    // Null input is ignored, leaving the current page and html unchanged.
    if (text == null) return
    htmlText = text
    // Jsoup wraps a fragment in html, head and body elements, so the head() and outerHtml() calls
    // that follow always have a full document to work on.
    val document = Jsoup.parse(text)
    addCharsetMeta(document)
    processImages(document)
    processLinks(document)
    processEmbeds(document)
    loadDataWithBaseURL(
      null, "\n            <!DOCTYPE html>\n" +
          "            ${document.outerHtml()}\n" +
          "        ", "text/html", "UTF-8", null
    )
  }

  /**
   * The listener's return value decides whether a short tap is consumed; returning true stops the
   * WebView from handling that up event.
   */
  fun setOnClickListener(listener: (View) -> Boolean) {
    this.clickListener = listener
  }

  fun setOnLoadFinishedListener(listener: () -> Unit) {
    loadFinishedListener = listener
  }
}
