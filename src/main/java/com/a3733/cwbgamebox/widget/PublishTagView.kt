package com.a3733.cwbgamebox.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.a3733.gamebox.R

/**
 * 发布页可插入的标签(如 "玩法"、"画面"), 横向一排, 点标签即把它交给 onTagClick。
 */
class PublishTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val llTags = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    init {
        isHorizontalScrollBarEnabled = false
        addView(llTags)
    }

    /** 显示 tags, 点其中一个即 onTagClick(它的文字) */
    fun setPublishTags(tags: List<String>?, onTagClick: (String) -> Unit) {
        // Clears the previous tags so repeated calls replace them rather than append.
        llTags.removeAllViews()
        // Empty strings are skipped, so a list of only empty strings leaves isNoneData true.
        tags?.filter { it.isNotEmpty() }?.forEach { tag ->
            val tvTag = LayoutInflater.from(context)
                .inflate(R.layout.item_post_comment_new_tag, llTags, false) as TextView
            tvTag.text = tag
            tvTag.setOnClickListener { onTagClick(tag) }
            llTags.addView(tvTag)
        }
    }

    /** 没有可显示的标签 */
    fun isNoneData(): Boolean = llTags.childCount == 0
}
