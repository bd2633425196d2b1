/*
 * Limits text to a set number of lines and, when it runs longer, replaces the tail with "... " and
 * a coloured expand label. setText stores the full text and posts applyEllipsis, which measures
 * the laid-out lines and writes the shortened spannable through super.setText, so the stored
 * original survives; setting unchanged text reuses the cached result.
 */
package com.a3733.cwbgamebox.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.a3733.gamebox.R

/**
 * 可展开文本框(限制最大行数，超过后末尾显示展开提示文本)
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Cached collapsed text; null means the next setText must rebuild it.
     */
    private var ellipsizedText: SpannableStringBuilder? = null
    private var collapsedLines = 3  // 默认折叠后的最大行数
    private var expandText: String? = "全文" // 默认展开提示文本
    private var expandTextColor = Color.GREEN
    private var originalText: CharSequence? = null

    /**
     * Reads the max lines, label text and label colour from XML, falling back to 3 lines, the
     * default label and green.
     */
    init {
        // 获取自定义属性
        context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView).apply {
            try {
                collapsedLines = getInt(R.styleable.ExpandableTextView_ep_max_line, 3)
                expandText = getString(R.styleable.ExpandableTextView_ep_expand_text) ?: "全文"
                expandTextColor = getColor(R.styleable.ExpandableTextView_ep_expand_color, Color.GREEN)
            } finally {
                recycle()
            }
        }

        // 设置初始行数限制
        maxLines = collapsedLines
    }

    fun applyEllipsis() {
        try {
            val originalText = originalText ?: return
            if (lineCount > collapsedLines) {
                // Keeps the text up to the end of the last allowed line minus three characters,
                // which makes room for the suffix: if 3 lines end at index 120, the first 117
                // characters stay.
                val trimmedText = originalText.subSequence(0, layout.getLineEnd(collapsedLines - 1) - 3)
                val builder = SpannableStringBuilder(trimmedText).apply {
                    append("... ")
                    append(expandText, ForegroundColorSpan(expandTextColor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                super.setText(builder, BufferType.SPANNABLE)
                ellipsizedText = builder
            }
        } catch (e: Exception){
            // Any failure falls back to showing the current text as plain text under the line
            // limit.
            super.setText(text,BufferType.NORMAL)
            maxLines = collapsedLines
        }
    }

    // 重写setText方法，文本未变且已生成省略文本时直接复用
    override fun setText(text: CharSequence?, type: BufferType?) {
        if (originalText?.toString() != text?.toString() || ellipsizedText == null) {
            originalText = null
            ellipsizedText = null
            val newText = if (text is Spannable) text else SpannableString(text ?: "")
            super.setText(newText, type)
            originalText = newText
            // Posted so it runs after the new text has been laid out, because it reads lineCount
            // and layout.
            post {
                applyEllipsis()
            }
        } else {
            ellipsizedText?.let { super.setText(it, BufferType.SPANNABLE) }
        }
    }

    // 提供可配置属性的setter
    fun setExpandText(text: String?) {
        if (expandText != text) {
            originalText = null
        }
        expandText = text
        applyEllipsis()
    }

    fun setExpandTextColor(color: Int) {
        expandTextColor = color
        applyEllipsis()
    }
}
