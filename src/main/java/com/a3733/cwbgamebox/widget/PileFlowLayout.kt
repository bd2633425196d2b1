package com.a3733.cwbgamebox.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import cn.luhaoming.libraries.glide.GlideUtils
import com.blankj.utilcode.util.SizeUtils

/**
 * 一排叠放的圆形头像: 每个头像与前一个错开 spWidth, 头像边长为本 View 的高度
 */
class PileFlowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private var spWidth = 0

    /** 相邻两个头像左边缘的距离 (px); 0 表示不叠放 */
    fun setSpWidth(spWidth: Int) {
        this.spWidth = spWidth
        requestLayout()
    }

    fun setUrls(urls: List<String>?) {
        removeAllViews()
        urls?.forEach { url ->
            val iv = ImageView(context)
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            addView(iv)
            GlideUtils.loadAvatar(context, url, iv)
        }
    }

    /**
     * A spWidth of 0, a negative one, or one not smaller than the avatar gives no overlap, and
     * each avatar steps by its full size.
     */
    private fun step(size: Int): Int = if (spWidth in 1 until size) spWidth else size

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val available = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
        val size = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY -> available
            // AT_MOST uses the default 24dp, capped at the space offered.
            MeasureSpec.AT_MOST -> minOf(available, SizeUtils.dp2px(DEFAULT_SIZE_DP))
            else -> SizeUtils.dp2px(DEFAULT_SIZE_DP)
        }.coerceAtLeast(0)
        val childSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            getChildAt(i).measure(childSpec, childSpec)
        }
        // One full avatar plus one step for each avatar after it. For example, 3 avatars of 60px
        // with spWidth 40 give 40*2+60 = 140.
        val width = if (childCount == 0) 0 else step(size) * (childCount - 1) + size
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(size + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val size = child.measuredHeight
            // Later children overlap earlier ones because a ViewGroup draws its children in order.
            val left = paddingLeft + i * step(size)
            child.layout(left, paddingTop, left + size, paddingTop + size)
        }
    }

    companion object {
        private const val DEFAULT_SIZE_DP = 24f
    }
}
