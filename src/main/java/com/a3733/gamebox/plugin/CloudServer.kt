/*
 * Binds to CloudService and exposes the ICloudserverAPI proxy it returns, reporting connects and
 * disconnects through an optional listener. Callers call bind with a context, then wait for the
 * listener to receive true before using api. The api property stays null until the connection is
 * made and goes back to null after a disconnect.
 */
package com.a3733.gamebox.plugin

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.a3733.gamebox.ICloudserverAPI
import com.a3733.gamebox.service.CloudService

class CloudServer {

    var connectionListener:((Boolean) -> Unit)? = null;

    var api: ICloudserverAPI? = null
        private set

    private val connection = object : ServiceConnection {

        override fun onServiceConnected(componentName: ComponentName, ibind: IBinder) {
            Log.e("CloudServer", "onServiceConnected")
            api = ICloudserverAPI.Stub.asInterface(ibind)
            connectionListener?.invoke(true)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.e("CloudServer", "onServiceDisconnected")
            api = null
            connectionListener?.invoke(false)
        }
    }

    /**
     * Returns the result of bindService, so false means the bind request itself was refused.
     * BIND_AUTO_CREATE starts the service if it is not already running.
     */
    fun bind(context: Context): Boolean {
        return context.bindService(
            Intent(context, CloudService::class.java),
            connection,
            Context.BIND_AUTO_CREATE or
                    Context.BIND_IMPORTANT
        )
    }


}
