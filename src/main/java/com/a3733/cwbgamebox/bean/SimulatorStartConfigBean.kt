/*
 * A data class that pairs a mutable step number with a progress percentage.
 */
package com.a3733.cwbgamebox.bean

data class SimulatorStartConfigBean(
    var step: Int,
    var progress_percent: Int
)
