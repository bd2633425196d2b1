package com.a3733.cwbgamebox.widget.vp

import android.view.View

/**
 * 供 AutoHeightViewPager 量取各页高度的适配器: 按位置给出该页的 View
 */
interface AutoHeightPager {

    /**
     * Can be null; the adapter returns null for a position outside its list.
     */
    fun getView(position: Int): View?
}
