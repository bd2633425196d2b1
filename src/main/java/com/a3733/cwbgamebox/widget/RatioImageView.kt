/*
 * An ImageView that sets one side from the other using ratio, read as width divided by height. The
 * ratio comes from the first RatioImageView attribute or from setRatio, and a ratio of 0 leaves
 * measuring unchanged.
 */
package com.a3733.cwbgamebox.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.a3733.gamebox.R

class RatioImageView : AppCompatImageView {

    private var ratio: Float = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView)
        ratio = ta.getFloat(0, 0f)
        ta.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        var w = widthMeasureSpec
        var h = heightMeasureSpec
        if (ratio != 0f) {
            if(width > 0) {
                // Example: a width of 300 px with ratio 1.5 gives an exact height of 200, and the
                // incoming height spec is ignored.
                h = MeasureSpec.makeMeasureSpec((width / ratio).toInt(), MeasureSpec.EXACTLY)
            } else {
                // Reached only when the width spec size is 0: a height of 200 with ratio 1.5 gives
                // an exact width of 300.
                w = MeasureSpec.makeMeasureSpec((height * ratio).toInt(), MeasureSpec.EXACTLY)
            }
            super.onMeasure(w, h)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Does not request a new layout, so the ratio takes effect on the next measure pass.
     */
    fun setRatio(ratio: Float) {
        this.ratio = ratio
    }

}
