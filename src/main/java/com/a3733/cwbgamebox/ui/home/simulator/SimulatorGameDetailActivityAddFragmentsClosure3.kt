/*
 * Takes a save count, stores it in the shared AtomicReference and shows it on the activity's save
 * badge, titled with the simulator_save string.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import java.util.concurrent.atomic.AtomicReference

class SimulatorGameDetailActivityAddFragmentsClosure3(
    private val countRef: AtomicReference<Int?>,
    private val activity: SimulatorGameDetailActivity,
) : Function1<Int, kotlin.Unit> {
    override fun invoke(count: Int) {
        countRef.set(count)
        val saveTitle = activity.getString(com.a3733.gamebox.R.string.simulator_save)
        activity.setSaveBadge(saveTitle, countRef.get()!!)
    }
}
