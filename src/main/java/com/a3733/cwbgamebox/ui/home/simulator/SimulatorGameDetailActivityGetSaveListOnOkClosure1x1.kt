/*
 * Takes a save count, stores it in the activity's saveCount and refreshes the save badge from that
 * field, titled with the simulator_save string.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import com.a3733.gamebox.R

class SimulatorGameDetailActivityGetSaveListOnOkClosure1x1(private val activity: SimulatorGameDetailActivity) : Function1<Int, Unit> {
    override fun invoke(count: Int) {
        activity.saveCount = count
        val saveTitle = activity.getString(R.string.simulator_save)
        activity.setSaveBadge(saveTitle, activity.saveCount)
    }
}
