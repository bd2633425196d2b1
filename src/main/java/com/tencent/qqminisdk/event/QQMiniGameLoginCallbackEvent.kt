/*
 * Holds a nullable login result string that is set through the constructor and can be changed
 * later.
 */
package com.tencent.qqminisdk.event

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class QQMiniGameLoginCallbackEvent {
    var result:String? = null

    constructor(result: String?) {
        this.result = result
    }
}
