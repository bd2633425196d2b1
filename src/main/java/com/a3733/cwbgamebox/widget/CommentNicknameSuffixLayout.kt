package com.a3733.cwbgamebox.widget

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.cy.BeanComment

/** The marks after a commenter's nickname: the official mark and the user's level. */
class CommentNicknameSuffixLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tvOfficial = mark(context)
    private val tvLevel = mark(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(tvOfficial)
        addView(tvLevel)
    }

    /**
     * Both marks start GONE and pad only on the left, so a hidden mark leaves no gap before the
     * next one.
     */
    private fun mark(context: Context): TextView {
        val tv = TextView(context)
        tv.textSize = 10f
        tv.setTextColor(context.resources.getColor(R.color.comment_suffix_text))
        tv.setPadding(DisplayUtils.dp2px(4f), 0, 0, 0)
        tv.visibility = View.GONE
        return tv
    }

    fun setDataAndUI(activity: Activity, bean: BeanComment?) {
        val user = bean?.user
        tvOfficial.visibility = if (user != null && user.isOfficial) View.VISIBLE else View.GONE
        tvOfficial.text = activity.getString(R.string.comment_official)
        val level = user?.expLevelName
        // A null or empty level name hides the level mark.
        tvLevel.visibility = if (TextUtils.isEmpty(level)) View.GONE else View.VISIBLE
        tvLevel.text = level
        // The whole suffix hides when neither mark shows, so an empty suffix takes no space after
        // the nickname.
        visibility = if (tvOfficial.visibility == View.VISIBLE || tvLevel.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }
}
