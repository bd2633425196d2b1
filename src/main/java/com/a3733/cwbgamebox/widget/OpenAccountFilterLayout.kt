package com.a3733.cwbgamebox.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.a3733.gamebox.R
import com.blankj.utilcode.util.SizeUtils

/**
 * 开局号筛选下拉框：盖在列表上的半透明遮罩和顶部的白色面板，点遮罩收起并通知页面。
 * 子类往 [panel] 里放选项。
 */
abstract class OpenAccountFilterLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    protected val panel = LinearLayout(context)
    protected var onDismiss: (() -> Unit)? = null

    init {
        // Starts hidden; subclasses show it with open.
        visibility = View.GONE
        val shade = View(context)
        shade.setBackgroundColor(Color.parseColor("#80000000"))
        // The page is told right away, while the fade is still running.
        shade.setOnClickListener {
            hide()
            onDismiss?.invoke()
        }
        addView(shade, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        panel.orientation = LinearLayout.VERTICAL
        panel.setBackgroundColor(Color.WHITE)
        // The panel is added above the shade and is clickable, so taps on it never reach the shade
        // and close it.
        panel.isClickable = true
        val padding = SizeUtils.dp2px(12f)
        panel.setPadding(padding, SizeUtils.dp2px(4f), padding, padding)
        addView(panel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
    }

    /** 展开 */
    protected fun open() {
        // Cancelling a running fade stops its end action from hiding the view just after it opens.
        // alpha is reset because the fade may have left it partly transparent.
        animate().cancel()
        alpha = 1f
        visibility = View.VISIBLE
    }

    /** 淡出收起 */
    fun hide() {
        // Does nothing when already hidden.
        if (visibility != View.VISIBLE) return
        // A 150 ms fade, then hide2 sets GONE and restores alpha.
        animate().alpha(0f).setDuration(150).withEndAction { hide2() }.start()
    }

    /** 立即收起（切换到另一个筛选时） */
    fun hide2() {
        // Cancelled first, so a running fade's end action cannot fire after this.
        animate().cancel()
        visibility = View.GONE
        // alpha goes back to 1 so the next open shows fully.
        alpha = 1f
    }

    /** 选项：选中时主题色 */
    protected fun option(text: String?, selected: Boolean, onClick: () -> Unit): TextView {
        val tv = TextView(context)
        tv.text = text
        tv.gravity = Gravity.CENTER
        tv.textSize = 13f
        tv.maxLines = 1
        tv.isSelected = selected
        tv.setTextColor(if (selected) ContextCompat.getColor(context, R.color.colorPrimary) else Color.parseColor("#333333"))
        tv.setBackgroundColor(Color.parseColor(if (selected) "#FFF2E5" else "#F5F5F5"))
        tv.setPadding(0, SizeUtils.dp2px(7f), 0, SizeUtils.dp2px(7f))
        tv.setOnClickListener { onClick() }
        return tv
    }

    /** 把选项按每行 columns 个排进 [panel] */
    protected fun addRows(options: List<TextView>, columns: Int) {
        val gap = SizeUtils.dp2px(8f)
        var row: LinearLayout? = null
        options.forEachIndexed { index, option ->
            if (index % columns == 0) {
                row = LinearLayout(context)
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.topMargin = gap
                panel.addView(row, params)
            }
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            // The gap goes only between options in a row, not before the first.
            if (index % columns != 0) params.leftMargin = gap
            row!!.addView(option, params)
        }
        // Pads a short last row with blank weighted views so its options keep the same width.
        // Example: 5 options in 3 columns leave 2 options and 1 blank.
        val rest = options.size % columns
        if (rest != 0) {
            for (i in rest until columns) {
                val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                params.leftMargin = gap
                row!!.addView(View(context), params)
            }
        }
    }

    /** 分组标题 */
    protected fun addTitle(title: String?) {
        val tv = TextView(context)
        tv.text = title
        tv.textSize = 14f
        tv.setTextColor(Color.parseColor("#1A1A1A"))
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = SizeUtils.dp2px(10f)
        panel.addView(tv, params)
    }
}
