/*
 * Carries a login status code that defaults to 0, together with a mini app id and a login type.
 * Both strings may be null.
 */
package com.tencent.qqminisdk.event

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class QQMiniGameLoginEvent {
    var status = 0
    var appId: String? = null
    var loginType: String? = null

    constructor(status: Int = 0, appId: String?, loginType: String?) {
        this.status = status
        this.appId = appId
        this.loginType = loginType
    }
}
