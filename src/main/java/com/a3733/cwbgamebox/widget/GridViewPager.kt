package com.a3733.cwbgamebox.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView

/**
 * Entries (an icon and a title each) laid out as pages of [rowCount] × [columnCount] grids that swipe
 * sideways, with a row of points under them showing the page. Set it up with the chained setters
 * (sizes in dp), then [show].
 */
class GridViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Fills one entry: its whole view, its icon and its title, for entry [index]. */
    fun interface ImageTextLoaderInterface {
        /**
         * createCell always passes a non-null TextView here.
         */
        fun displayImageText(view: View, lottieView: LottieAnimationView, textView: TextView?, index: Int)
    }

    fun interface GridItemClickListener {
        fun click(index: Int)
    }

    /** Told when the pages start turning by themselves and when a swipe of the user stops that. */
    abstract class MyAutomaticSlidingListener {
        abstract fun onAutomaticSlidingStarted()

        abstract fun onAutomaticSlidingStopped()
    }

    private val viewPager = WrapContentViewPager(context)
    private val pointLayout = LinearLayout(context)

    /**
     * Total number of entries; the index passed to the loader and the click listener runs from 0
     * until this.
     */
    private var dataAllCount = 0
    private var rowCount = 2
    private var columnCount = 4
    private var imageWidth = 40
    private var imageHeight = 40
    private var textSize = 12
    private var textImgMargin = 4
    private var verticalSpacing = 10
    private var pagerMarginTop = 0
    private var pagerMarginHorizontal = 0
    private var pagePaddingHorizontal = 0
    private var pagePaddingVertical = 0
    private var pointMarginPage = 8
    private var pagerBgRes = 0
    private var pointIsShow = true
    private var pointSelectColor = Color.parseColor("#1CCE94")
    private var pointNormalColor = Color.parseColor("#E3E5E8")
    private var pointBgRes = 0
    private var imageTextLoader: ImageTextLoaderInterface? = null
    private var gridItemClickListener: GridItemClickListener? = null
    private var automaticSlidingListener: MyAutomaticSlidingListener? = null
    private var automaticSliding = false

    /**
     * Turns one page forward and wraps from the last page to the first, then reposts itself. With
     * 3 pages it goes 0, 1, 2, 0 and so on.
     */
    private val slideRunnable = object : Runnable {
        override fun run() {
            val count = viewPager.adapter?.count ?: 0
            // Stops without reposting once sliding is off or there is one page or none.
            if (!automaticSliding || count <= 1) return
            viewPager.setCurrentItem((viewPager.currentItem + 1) % count, true)
            postDelayed(this, SLIDE_INTERVAL)
        }
    }

    init {
        orientation = VERTICAL
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        pointLayout.orientation = HORIZONTAL
        pointLayout.gravity = Gravity.CENTER_VERTICAL
        addView(pointLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        })
        // Keeps the points in step with both swipes and automatic turns.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectPoint(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Only a drag stops sliding. The runnable's setCurrentItem never enters the
                // dragging state, so it does not stop itself.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && automaticSliding) {
                    stopAutomaticSliding()
                }
            }
        })
    }

    fun setDataAllCount(count: Int): GridViewPager = apply { dataAllCount = count }

    fun setRowCount(count: Int): GridViewPager = apply { rowCount = count }

    fun setColumnCount(count: Int): GridViewPager = apply { columnCount = count }

    fun setImageWidth(dp: Int): GridViewPager = apply { imageWidth = dp }

    fun setImageHeight(dp: Int): GridViewPager = apply { imageHeight = dp }

    /** Title size in sp. */
    fun setTextSize(sp: Int): GridViewPager = apply { textSize = sp }

    fun setTextImgMargin(dp: Int): GridViewPager = apply { textImgMargin = dp }

    fun setVerticalSpacing(dp: Int): GridViewPager = apply { verticalSpacing = dp }

    fun setPagerMarginTop(dp: Int): GridViewPager = apply { pagerMarginTop = dp }

    fun setPagerMarginHorizontal(dp: Int): GridViewPager = apply { pagerMarginHorizontal = dp }

    fun setPagePaddingHorizontal(dp: Int): GridViewPager = apply { pagePaddingHorizontal = dp }

    fun setPagePaddingVertical(dp: Int): GridViewPager = apply { pagePaddingVertical = dp }

    /** Space between the pages and the points. */
    fun setPointMarginPage(dp: Int): GridViewPager = apply { pointMarginPage = dp }

    fun setPagerBg(resId: Int): GridViewPager = apply { pagerBgRes = resId }

    fun setPointIsShow(show: Boolean): GridViewPager = apply { pointIsShow = show }

    fun setPointSelectColor(color: Int): GridViewPager = apply { pointSelectColor = color }

    fun setPointNormalColor(color: Int): GridViewPager = apply { pointNormalColor = color }

    /** Background behind the row of points. */
    fun setPointBgRes(resId: Int): GridViewPager = apply { pointBgRes = resId }

    fun setImageTextLoaderInterface(loader: ImageTextLoaderInterface): GridViewPager =
        apply { imageTextLoader = loader }

    fun setGridItemClickListener(listener: GridItemClickListener): GridViewPager =
        apply { gridItemClickListener = listener }

    /** With a listener set, [show] turns the pages by themselves until the user swipes them. */
    fun setAutomaticSlidingListener(listener: MyAutomaticSlidingListener?): GridViewPager =
        apply { automaticSlidingListener = listener }

    /** Builds the pages from the settings and shows the first one. */
    fun show() {
        // show may be called again. The pending turn is cleared first, so two runnables are never
        // queued at once.
        removeCallbacks(slideRunnable)
        automaticSliding = false
        // coerceAtLeast(1) stops a zero row or column count from dividing by zero.
        val pageSize = (rowCount * columnCount).coerceAtLeast(1)
        // Rounds up: 10 entries at 8 per page give 2 pages, and 0 entries give 0 pages.
        val pageCount = (dataAllCount + pageSize - 1) / pageSize

        (viewPager.layoutParams as LayoutParams).apply {
            topMargin = dp(pagerMarginTop)
            leftMargin = dp(pagerMarginHorizontal)
            rightMargin = dp(pagerMarginHorizontal)
        }
        // A resource of 0 clears the background.
        viewPager.setBackgroundResource(pagerBgRes)
        viewPager.adapter = GridPagerAdapter(pageCount, pageSize)
        viewPager.currentItem = 0

        pointLayout.removeAllViews()
        pointLayout.setBackgroundResource(pointBgRes)
        (pointLayout.layoutParams as LayoutParams).topMargin = dp(pointMarginPage)
        // Points show only when there is more than one page to tell apart.
        if (pointIsShow && pageCount > 1) {
            pointLayout.visibility = View.VISIBLE
            for (i in 0 until pageCount) {
                val point = View(context)
                val lp = LayoutParams(dp(POINT_SIZE), dp(POINT_SIZE))
                // Half a point's size on each side puts one full point width between points: 6dp
                // points with 6dp gaps.
                lp.leftMargin = dp(POINT_SIZE) / 2
                lp.rightMargin = dp(POINT_SIZE) / 2
                pointLayout.addView(point, lp)
            }
            selectPoint(0)
        } else {
            pointLayout.visibility = View.GONE
        }

        // Sliding runs only while a listener is set. The first turn comes one full interval after
        // show.
        if (automaticSlidingListener != null && pageCount > 1) {
            automaticSliding = true
            postDelayed(slideRunnable, SLIDE_INTERVAL)
            automaticSlidingListener?.onAutomaticSlidingStarted()
        }
    }

    private fun stopAutomaticSliding() {
        automaticSliding = false
        removeCallbacks(slideRunnable)
        automaticSlidingListener?.onAutomaticSlidingStopped()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching removed the pending turn, so it is reposted here with a full interval if
        // sliding is still on.
        if (automaticSliding) {
            removeCallbacks(slideRunnable)
            postDelayed(slideRunnable, SLIDE_INTERVAL)
        }
    }

    override fun onDetachedFromWindow() {
        // Removed before super so no turn runs while the view is off the window.
        removeCallbacks(slideRunnable)
        super.onDetachedFromWindow()
    }

    private fun selectPoint(position: Int) {
        for (i in 0 until pointLayout.childCount) {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.OVAL
            drawable.setColor(if (i == position) pointSelectColor else pointNormalColor)
            pointLayout.getChildAt(i).background = drawable
        }
    }

    /**
     * Converts dp to px and truncates: at a density of 2.75, 6dp is 16.5px, which becomes 16px.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    /** One grid: [rowCount] rows of [columnCount] cells; the last page leaves its spare cells empty. */
    private fun createPage(page: Int, pageSize: Int): View {
        val pageLayout = LinearLayout(context)
        pageLayout.orientation = VERTICAL
        pageLayout.setPadding(dp(pagePaddingHorizontal), dp(pagePaddingVertical), dp(pagePaddingHorizontal), dp(pagePaddingVertical))
        // first is inclusive and last is exclusive. Example: 8 per page, 4 columns, 10 entries,
        // page 1: first 8, last 10.
        val first = page * pageSize
        val last = minOf(first + pageSize, dataAllCount)
        // Only as many rows as the entries need, so in that example the last page has 1 row and is
        // shorter than the others.
        val rows = (last - first + columnCount - 1) / columnCount
        for (row in 0 until rows) {
            val rowLayout = LinearLayout(context)
            rowLayout.orientation = HORIZONTAL
            val rowParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            if (row > 0) rowParams.topMargin = dp(verticalSpacing)
            pageLayout.addView(rowLayout, rowParams)
            for (column in 0 until columnCount) {
                val index = first + row * columnCount + column
                val cellParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                if (index < last) {
                    rowLayout.addView(createCell(index), cellParams)
                } else {
                    // An empty weighted view fills each spare cell, so cells in a short row keep
                    // the width of a full row's cells.
                    rowLayout.addView(View(context), cellParams)
                }
            }
        }
        return pageLayout
    }

    private fun createCell(index: Int): View {
        val cell = LinearLayout(context)
        cell.orientation = VERTICAL
        cell.gravity = Gravity.CENTER_HORIZONTAL
        val lottieView = LottieAnimationView(context)
        cell.addView(lottieView, LayoutParams(dp(imageWidth), dp(imageHeight)))
        val textView = TextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
        textView.gravity = Gravity.CENTER
        textView.maxLines = 1
        val textParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textParams.topMargin = dp(textImgMargin)
        cell.addView(textView, textParams)
        // The loader runs after the icon and title are in the cell, so it can style or replace
        // them in place.
        imageTextLoader?.displayImageText(cell, lottieView, textView, index)
        // index counts across all pages, not within the page.
        cell.setOnClickListener { gridItemClickListener?.click(index) }
        return cell
    }

    private inner class GridPagerAdapter(private val pageCount: Int, private val pageSize: Int) : PagerAdapter() {
        override fun getCount(): Int = pageCount

        /**
         * instantiateItem returns the page view itself, so the view is its own key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = createPage(position, pageSize)
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /** A ViewPager as tall as its tallest page. */
    private class WrapContentViewPager(context: Context) : ViewPager(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            var height = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // An unspecified height makes each attached page report its natural height. Only
                // pages the ViewPager currently holds are measured.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                height = maxOf(height, child.measuredHeight)
            }
            // With no measured page (height 0), the parent's spec is used as given.
            val spec = if (height > 0) MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) else heightMeasureSpec
            super.onMeasure(widthMeasureSpec, spec)
        }
    }

    companion object {
        private const val SLIDE_INTERVAL = 3000L
        private const val POINT_SIZE = 6
    }
}
