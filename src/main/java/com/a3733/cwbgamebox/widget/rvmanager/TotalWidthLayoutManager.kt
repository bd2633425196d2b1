package com.a3733.cwbgamebox.widget.rvmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager that keeps, after each layout, the width of all its items laid side by side
 * (estimated from the laid-out ones when not all of them are on screen).
 */
class TotalWidthLayoutManager(context: Context) : LinearLayoutManager(context) {

    /**
     * Stays 0 until the first layout completes; it is updated after every layout pass.
     */
    var totalWidth = 0
        private set

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        // The base class runs first so that the laid-out children are final when the range is
        // measured.
        totalWidth = computeHorizontalScrollRange(state)
    }
}
