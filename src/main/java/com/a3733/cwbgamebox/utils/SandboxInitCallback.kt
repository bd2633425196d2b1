package com.a3733.cwbgamebox.utils

import com.a3733.gamebox.app.App
import com.sqbox.lib.app.configuration.ClientConfiguration

/**
 * 沙盒引擎初始化时要的宿主配置
 */
class SandboxInitCallback : ClientConfiguration() {

    /**
     * The sandbox is given this app's own package as its host.
     */
    override fun getHostPackageName(): String = App.getInstance().packageName
}
