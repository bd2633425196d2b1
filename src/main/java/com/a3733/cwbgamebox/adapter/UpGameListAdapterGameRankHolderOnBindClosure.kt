/*
 * Sends a top_list_click event for a ranking entry when invoked, with the adapter's activity, the
 * game, the fragment's name and the position as text.
 */
package com.a3733.cwbgamebox.adapter

import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.bean.BeanGame

/**
 * 排行榜点击
 */
internal class UpGameListAdapterGameRankHolderOnBindClosure(
    private val adapter: UpGameListAdapter,
    private val game: BeanGame?,
    private val position: Int
): () -> Unit {

    override fun invoke() {
        trackTopListClick()
    }

    private fun trackTopListClick() {

        // A null fragment or game gives null fields through the safe calls instead of failing.
        SensorsDataMagic.trackEventWithProperties(
            "top_list_click", SensorsDataMagic.TopListClickProperties(
                UpGameListAdapter.getMActivity(adapter),
                game,
                adapter.fragment?.fragmentName,
                position.toString(),
                game?.title
            )
        )
    }
}
