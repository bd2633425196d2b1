/*
 * Holds a non-null platform name, set through the constructor and changeable afterwards.
 */
package com.tencent.qqminisdk.event

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class QQMiniGameToLoginEvent {
    var platformName: String

    constructor(platformName: String) {
        this.platformName = platformName
    }
}
