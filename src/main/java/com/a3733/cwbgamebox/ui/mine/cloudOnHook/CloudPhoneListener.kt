/*
 * Event callbacks for a cloud phone session. They cover setup and connection results, disconnects,
 * the first rendered frame and its size, screen rotation, incoming messages and actions, tip text,
 * stop and close, and video quality and delay reports.
 */
package com.a3733.cwbgamebox.ui.mine.cloudOnHook

import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanCloudApkInfo

interface CloudPhoneListener {
    fun onInitSuccess()
    fun onInitFail(code: Int, msg: String?)


    fun onConnectSuccess()
    fun onConnectFail(code: Int, msg: String?)
    fun onDisconnected(code: Int)
    fun onUpdateGame(bean: BeanCloudApkInfo?)

    fun onRenderedFirstFrame(width: Int, height: Int)
    fun onScreenRotation(rotation: Int)

    fun onDealMsg(msgType: Int, compress: String?, msg: String?)
    fun onAction(bean: BeanAction?)
    fun onTransparentMsg(msgType: Int, compress: String?, msg: String?)
    fun onTipDialog(msg: String?)

    fun onStopped()

    fun onClose()

    fun onControlVideo(quality: Int, fps: Int)
    fun onDelay(value: Long)
}
