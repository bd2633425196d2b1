/*
 * Shows a list of games as rows, each with a title, a rounded icon, a row tap that opens the
 * game's detail page, and a start button that launches the game through SimulatorPluginMagic. Each
 * bind also sends an exposure event for the row unless the game is already marked as exposed.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemSimulatorZoneNewGameBinding
import com.a3733.gamebox.magic.SimulatorPluginMagic
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class SimulatorZoneNewGameAdapter(val activity: Activity) :
    BaseVBAdapter<BeanGame>(activity) {

    /**
     * There is one view type, so every row inflates item_simulator_zone_new_game and is wrapped in
     * ItemHolder.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder =
        ItemHolder(getBinding<ItemSimulatorZoneNewGameBinding>(parent, R.layout.item_simulator_zone_new_game))

    inner class ItemHolder(val binding: ItemSimulatorZoneNewGameBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // A null item skips all binding, so the row keeps whatever its recycled views last
            // showed.
            getItem(position)?.let { item ->
                binding.apply {
                    tvName.text = item.notNullTitle
                    GlideUtils.loadRoundImage(
                        mActivity,
                        item.titlepic,
                        ivIcon,
                        12f,
                        R.drawable.shape_place_holder10
                    )
                    // Passes the item's click_id along with the tap; the tap opens
                    // GameDetailActivity with no view to animate from.
                    itemView.clickEventWithContext(
                        item.click_id,
                        false,
                        onClick = { GameDetailActivity.start(mActivity, item, null) })
                    // throttleFirst lets only the first tap in each 500 ms window reach
                    // onPlayClick, so a quick double tap cannot launch the game twice.
                    RxView.clicks(tvStartPlay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                        onPlayClick(item)
                    }

                    // The exposure key joins section_id, adapter position and game id with
                    // underscores; for example, section 3, position 5 and id 120 give "3_5_120".
                    if (!item.isAddedExposure) {
                        SensorsDataMagic.trackExposure(
                            root,
                            "game_exposure",
                            "${item.section_id}_${position}_${item.id}",
                            SensorsDataMagic.GameListProperties(mActivity, item, position)
                        )
                    }
                }
            }
        }
    }

    /**
     * Every start-play tap ends here, passing the adapter's activity with the game.
     */
    private fun onPlayClick(item: BeanGame) {
        SimulatorPluginMagic.startSimulatorGame(mActivity, item)
    }

}
