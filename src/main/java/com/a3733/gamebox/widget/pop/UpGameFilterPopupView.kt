package com.a3733.gamebox.widget.pop

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a3733.cwbgamebox.adapter.UpGameFilterPopAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.UpGameMoreData
import com.lxj.xpopup.core.BasePopupView

/**
 * The drop-down under a game list's filter entry: a grid of the options (game sizes), the chosen
 * one marked; choosing one hands it to onSelected and closes the drop-down.
 */
@SuppressLint("ViewConstructor")
class UpGameFilterPopupView(
    activity: Activity,
    options: List<UpGameMoreData.SortBean>,
    private val onSelected: (UpGameMoreData.SortBean) -> Unit
) : BasePopupView(activity) {

    /**
     * The chosen option reaches onSelected before the popup closes.
     */
    private val adapter = UpGameFilterPopAdapter(activity) { _, bean ->
        onSelected(bean)
        dismiss()
    }

    init {
        LayoutInflater.from(activity).inflate(R.layout.layout_up_game_filter_popup, this, true)
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        // Four options per row.
        recyclerView.layoutManager = GridLayoutManager(activity, SPAN_COUNT)
        recyclerView.adapter = adapter
        // No footer, so the grid holds only the options.
        adapter.setEnableFooter(false)
        adapter.addItems(options, true)
    }

    companion object {
        private const val SPAN_COUNT = 4
    }
}
