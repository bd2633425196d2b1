/*
 * Wraps one integer login result code, set through the constructor and changeable afterwards.
 */
package com.tencent.qqminisdk.event

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class QQMiniGameLoginResultEvent {
    var result: Int = 0

    constructor(result: Int) {
        this.result = result
    }
}
