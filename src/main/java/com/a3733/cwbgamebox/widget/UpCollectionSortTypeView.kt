package com.a3733.cwbgamebox.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.gamebox.bean.BeanIdTitle

/**
 * 合集的排序面板: 每种排序一行, 选中的一行高亮; 点一行即回调所选的排序
 */
class UpCollectionSortTypeView : LinearLayout {

    private val sortViews = ArrayList<TextView>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
    }

    /** 列出排序方式, 第一种为当前选中 */
    fun initSortType(sortList: List<BeanIdTitle>, onSelected: (Int, BeanIdTitle?) -> Unit) {
        removeAllViews()
        sortViews.clear()
        sortList.forEachIndexed { pos, bean ->
            val tv = TextView(context)
            tv.text = bean.title
            tv.gravity = Gravity.CENTER_VERTICAL
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tv.setPadding(DisplayUtils.dp2px(16f), 0, DisplayUtils.dp2px(16f), 0)
            // A tap only reports the choice. The caller moves the highlight with refreshStatus.
            tv.setOnClickListener { onSelected(pos, bean) }
            addView(tv, LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(44f)))
            sortViews.add(tv)
        }
        // The first option starts highlighted. An empty list highlights none.
        refreshStatus(sortList.firstOrNull()?.title)
    }

    /** 高亮标题为 title 的排序方式 */
    fun refreshStatus(title: String?) {
        for (tv in sortViews) {
            // Matches by text, so options sharing a title are highlighted together.
            val isSelected = tv.text.toString() == title
            tv.isSelected = isSelected
            tv.setTextColor(if (isSelected) Color.parseColor("#FFFF5C4E") else Color.parseColor("#FF333333"))
        }
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
