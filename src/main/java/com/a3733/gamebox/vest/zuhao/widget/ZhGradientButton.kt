package com.a3733.gamebox.vest.zuhao.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import cn.luhaoming.libraries.util.DisplayUtils

/** A rounded button whose fill colour is set from code. */
class ZhGradientButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        // Default fill, so the button shows a colour before code sets one.
        setGradientColor(0xffff4052.toInt())
    }

    fun setGradientColor(color: Int) {
        // Builds a new drawable on each call. The 22dp radius fully rounds the ends of buttons up
        // to 44dp tall.
        background = GradientDrawable().apply {
            setColor(color)
            cornerRadius = DisplayUtils.dp2px(22f).toFloat()
        }
    }
}
