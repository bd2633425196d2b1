package com.a3733.cwbgamebox.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils

/**
 * The reasons to open SVIP shown under a clock-in's reward: one line per message, each after a dot.
 */
class ClockInMsgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    /** Shows the messages, one per line; none hides the view. */
    fun setMsgList(list: List<String>?) {
        // Old lines are removed first, so each call shows only the new list.
        removeAllViews()
        // Blank messages are dropped; a null list counts as empty and hides the view.
        val messages = list?.filter { it.isNotBlank() }.orEmpty()
        visibility = if (messages.isEmpty()) GONE else VISIBLE
        messages.forEachIndexed { index, msg ->
            val tv = TextView(context)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            tv.setTextColor(Color.parseColor("#FF666666"))
            tv.text = "· $msg"
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // Only lines after the first get the 4dp gap, so the top line sits flush with the
            // view.
            if (index > 0) {
                lp.topMargin = SizeUtils.dp2px(4f)
            }
            addView(tv, lp)
        }
    }
}
