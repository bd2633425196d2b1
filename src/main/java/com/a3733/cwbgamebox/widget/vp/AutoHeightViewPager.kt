/*
 * A ViewPager whose height follows its pages: while settled it sizes itself to the current page,
 * and during a swipe it blends the heights of the two pages involved. The page-change listener
 * computes the blended height and requests layout, and onMeasure then applies it as an exact
 * height. Page views come from an adapter that must implement AutoHeightPager, which setAdapter
 * enforces.
 */
package com.a3733.cwbgamebox.widget.vp

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class AutoHeightViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * The blended height that onMeasure uses while needsHeightUpdate is set.
     */
    private var pageHeight = 0
    /**
     * The last width spec received, reused so that pages are measured at the pager's width.
     */
    private var measureWidthSpec = 0
    /**
     * The page settled on when scrolling last went idle; it decides the swipe direction.
     */
    private var currentPosition = 0
    private var needsHeightUpdate = false

    init {
        addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == SCROLL_STATE_IDLE) {
                    currentPosition = currentItem
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // An offset of 0 means a page is fully settled, so measuring falls back to the
                // current page's own height.
                if (positionOffset == 0f) {
                    needsHeightUpdate = false
                    requestLayout()
                    return
                }

                // When swiping forward, position is the page being left; when swiping back, it is
                // the page coming in, so from and to swap. For example, with currentPosition 2,
                // position 1 and offset 0.25, the blend goes from page 2 to page 1 with factor
                // 0.75.
                val fromPos = if (position >= currentPosition) position else position + 1
                val toPos = if (position >= currentPosition) position + 1 else position
                val fromH = measureChildHeight(fromPos)
                val toH = measureChildHeight(toPos)
                val factor = if (position >= currentPosition) positionOffset else 1 - positionOffset
                pageHeight = (fromH + (toH - fromH) * factor).toInt()
                needsHeightUpdate = true
                requestLayout()
            }
        })
    }

    private fun measureChildHeight(position: Int): Int {
        val adapter = adapter
        if (adapter !is AutoHeightPager) {
            return 0
        }

        val child = adapter.getView(position) ?: return 0
        // An unspecified height lets the page report its natural height.
        child.measure(measureWidthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return child.measuredHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureWidthSpec = widthMeasureSpec
        var heightSpec = heightMeasureSpec

        if (needsHeightUpdate) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(pageHeight, View.MeasureSpec.EXACTLY)
        } else {
            // A result of 0, such as when there is no page view, keeps the parent's spec.
            val h = measureChildHeight(currentItem)
            if (h > 0) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
            }
        }

        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        require(adapter == null || adapter is AutoHeightPager) { "PagerAdapter must implement AutoHeightPager." }
        super.setAdapter(adapter)
    }
}
