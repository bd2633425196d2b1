/*
 * Pairs an integer state code with the id of the mini app it refers to. The id may be null.
 */
package com.tencent.qqminisdk.event

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class QQMiniGameStateChangeEvent {
    var state = 0
    var appId: String? = null

    constructor(state: Int, appId: String?) {
        this.state = state
        this.appId = appId
    }
}
