package com.a3733.cwbgamebox.widget.rvmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 竖直列表: smoothScrollToPosition 把目标项滚到列表顶部 (而不是刚好露出)
 */
class ScrollTopLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // SNAP_TO_START stops with the target's top at the list's top, instead of stopping as
            // soon as it is visible.
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
        // The position is handed over unchecked to the scroller.
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
