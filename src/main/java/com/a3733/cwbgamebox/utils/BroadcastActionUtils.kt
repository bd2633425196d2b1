/*
 * Registers a broadcast receiver. It passes RECEIVER_EXPORTED only when both the app's
 * targetSdkVersion and the running device are at UPSIDE_DOWN_CAKE (API 34) or higher; a null
 * context is ignored.
 */
package com.a3733.cwbgamebox.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
object BroadcastActionUtils {
    fun registerReceiver(
        context: Context?,
        receiver: BroadcastReceiver?,
        filter: IntentFilter?
    ) {
        if (context == null) return
        val targetVersion = context.applicationInfo.targetSdkVersion
        if (targetVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Apps targeting API 34 must give an export flag when registering on API 34 devices.
            // Older devices use the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        } else {
            context.registerReceiver(receiver, filter)
        }
    }
}
