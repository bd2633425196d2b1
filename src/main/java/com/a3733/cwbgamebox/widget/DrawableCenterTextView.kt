/*
 * Centres a left or right compound drawable together with the text by shifting the canvas before
 * the normal TextView drawing.
 */
package com.a3733.cwbgamebox.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * 任意布局中drawable居中
 */
class DrawableCenterTextView : AppCompatTextView {

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    )

    override fun onDraw(canvas: Canvas) {
        //获取开始绘制的位置
        val drawables = compoundDrawables
        // Indexes 0 and 2 of compoundDrawables are the left and right drawables; the top and
        // bottom ones are ignored.
        val drawableLeft = drawables[0]
        val drawableRight = drawables[2]
        val drawableWidth: Float
        if (drawableLeft != null || drawableRight != null) {
            val textWidth = paint.measureText(text.toString()) //获取字符串应用字体后总长
            //获取drawable与文字之间的间隔
            val drawablePadding: Float = compoundDrawablePadding.toFloat()
            if (drawableLeft != null) {
                drawableWidth = drawableLeft.intrinsicWidth.toFloat()
                val bodyWidth = textWidth + drawableWidth + drawablePadding
                // Shifts by half the free width: for a 300px view with 100px of text, a 24px icon
                // and 8px padding, the body is 132 and the shift is 84.
                canvas.translate((width - bodyWidth) / 2, 0f)
            } else {
                drawableWidth = drawableRight!!.intrinsicWidth.toFloat()
                val bodyWidth = textWidth + drawableWidth + drawablePadding
                // With only a right drawable, the right padding is set to the free width before
                // the same shift; when both drawables exist, only the left branch runs.
                setPadding(0, 0, (width - bodyWidth).toInt(), 0)
                canvas.translate((width - bodyWidth) / 2, 0f)
            }
        }
        super.onDraw(canvas)
    }
}
