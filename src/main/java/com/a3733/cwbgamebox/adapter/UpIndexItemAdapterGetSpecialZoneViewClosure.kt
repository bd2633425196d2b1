/*
 * Click handler for a special-zone entry. It builds a BeanGame from the zone's id, classId and
 * section_name and opens the game detail screen with it. It then logs a game_click event using the
 * zone's own id, name and section_name plus the clicked position.
 */
package com.a3733.cwbgamebox.adapter

import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGameSpecialZone
import com.a3733.gamebox.ui.game.GameDetailActivity

internal class UpIndexItemAdapterGetSpecialZoneViewClosure(
    private val zone: BeanGameSpecialZone,
    private val adapter: UpIndexItemAdapter,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        // Only these three fields are set, and every other field of the new BeanGame keeps its
        // default.
        val game = BeanGame()
        game.id = zone.id
        game.classid = zone.classId
        game.section_name = zone.section_name
        GameDetailActivity.start(adapter.mActivity, game)
        
        SensorsDataMagic.trackEventWithProperties(
            "game_click",
            SensorsDataMagic.GameListProperties(
                adapter.mActivity,
                zone.id,
                zone.name,
                zone.section_name,
                position
            )
        )
    }
}
