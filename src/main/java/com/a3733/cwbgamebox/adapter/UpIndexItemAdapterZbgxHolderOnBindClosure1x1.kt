/*
 * Click handler for an update entry. It opens the detail screen for the update's game with the
 * row's icon view, then logs a game_click event with the same game and position.
 */
package com.a3733.cwbgamebox.adapter

import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.bean.BeanUpBigUpdate
import com.a3733.gamebox.databinding.ItemUpHomeUpdateBinding
import com.a3733.gamebox.ui.game.GameDetailActivity

internal class UpIndexItemAdapterZbgxHolderOnBindClosure1x1(
    private val adapter: UpIndexItemAdapter,
    private val update: BeanUpBigUpdate?,
    private val binding: ItemUpHomeUpdateBinding,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        // When update is null, a null game is passed to both this call and the tracking call.
        GameDetailActivity.start(
            adapter.mActivity,
            update?.game, binding.ivIcon
        )
        SensorsDataMagic.trackEventWithProperties(
            "game_click",
            SensorsDataMagic.GameListProperties(adapter.mActivity, update?.game, position)
        )
    }
}
