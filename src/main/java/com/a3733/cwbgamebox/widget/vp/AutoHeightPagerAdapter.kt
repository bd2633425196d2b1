package com.a3733.cwbgamebox.widget.vp

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

/**
 * 以一组 View 为页面的适配器, AutoHeightViewPager 按当前页的高度撑开
 */
class AutoHeightPagerAdapter : PagerAdapter(), AutoHeightPager {

    private val views = mutableListOf<View>()

    fun setViews(views: List<View>?) {
        this.views.clear()
        // A null list leaves the pager with no pages.
        views?.let { this.views.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getView(position: Int): View? {
        return views.getOrNull(position)
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        (view.parent as? ViewGroup)?.removeView(view)
        // The view was taken from any earlier parent just above, because addView refuses a child
        // that already has a parent.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int {
        val index = views.indexOf(obj)
        // POSITION_NONE makes the pager drop a page whose View is no longer in the list after
        // setViews.
        return if (index >= 0) index else POSITION_NONE
    }
}
