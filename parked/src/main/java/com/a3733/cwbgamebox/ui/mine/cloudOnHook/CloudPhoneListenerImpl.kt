package com.a3733.cwbgamebox.ui.mine.cloudOnHook

import android.util.Log
import com.a3733.cwbgamebox.utils.CloudMagic
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanCloudApkInfo

open class CloudPhoneListenerImpl : CloudPhoneListener {

    override fun onInitSuccess() {
        Log.e(CloudMagic.tag, "onInitSuccess")
    }

    override fun onInitFail(code: Int, msg: String?) {
        Log.e(CloudMagic.tag,
            "onInitFail:code=" + code
                    + ",msg=" + msg
        )
    }

    override fun onConnectSuccess() {
        Log.e(CloudMagic.tag, "onConnectSuccess")
    }

    override fun onConnectFail(code: Int, msg: String?) {
        Log.e(CloudMagic.tag,
            "onConnectFail:code=" + code
                    + ",msg=" + msg
        )
    }

    override fun onDisconnected(code: Int) {
        Log.e(CloudMagic.tag, "onDisconnected:code=$code")
    }

    override fun onUpdateGame(bean: BeanCloudApkInfo?) {
        Log.e(CloudMagic.tag, "onUpdateGame:package_name=" + bean?.package_name)
    }

    override fun onRenderedFirstFrame(width: Int, height: Int) {
        Log.e(CloudMagic.tag,
            "onRenderedFirstFrame:width=" + width
                    + ",height=" + height
        )
    }

    override fun onScreenRotation(rotation: Int) {
        Log.e(CloudMagic.tag, "onScreenRotation:rotation=$rotation")
    }

    override fun onDealMsg(msgType: Int, compress: String?, msg: String?) {
        Log.e(CloudMagic.tag,
            "dealMsg:type=" + msgType + ",data=" + compress + ",bindSrv=" + msg
        )
    }

    override fun onAction(bean: BeanAction?) {
        Log.e(CloudMagic.tag, "onAction:actionCode=" + bean?.actionCode)
    }

    override fun onTransparentMsg(msgType: Int, compress: String?, msg: String?) {
        Log.e(CloudMagic.tag,
            "onTransparentMsg:type=" + msgType + ",data=" + compress + ",bindSrv=" + msg
        )
    }

    override fun onTipDialog(msg: String?) {
        Log.e(CloudMagic.tag, "onTipDialog=:msg=$msg")
    }

    override fun onClose() {
        Log.e(CloudMagic.tag, "onClose")
    }

    override fun onControlVideo(quality: Int, fps: Int) {
        Log.e(CloudMagic.tag, "onControlVideo:videoQuality=$quality,fps=$fps")
    }

    override fun onDelay(value: Long) {
        Log.e(CloudMagic.tag, "onDelay:delay=$value")
    }

    override fun onStopped() {
        Log.e(CloudMagic.tag, "onStopped")
    }
}
