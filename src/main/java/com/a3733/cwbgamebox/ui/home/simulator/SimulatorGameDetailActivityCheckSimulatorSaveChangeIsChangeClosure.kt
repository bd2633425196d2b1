package com.a3733.cwbgamebox.ui.home.simulator

import com.a3733.gamebox.util.GameSaveUtilsBox

/** Whether a save on this device is no longer as the detail screen last listed it. */
object SimulatorGameDetailActivityCheckSimulatorSaveChangeIsChangeClosure :
    Function2<GameSaveUtilsBox.GameSaveEntity, GameSaveUtilsBox.GameSaveEntity, Boolean> {
    /**
     * True exactly when isSameAs finds the two saves different.
     */
    override fun invoke(before: GameSaveUtilsBox.GameSaveEntity, now: GameSaveUtilsBox.GameSaveEntity): Boolean {
        return !before.isSameAs(now)
    }
}
