/*
 * Gives a default for every CloudPhoneListener event. Each one only writes its arguments to the
 * error log under CloudMagic.TAG. The class is open, so a caller can subclass it and override just
 * the events it cares about, while all the other events still get logged.
 */
package com.a3733.cwbgamebox.ui.mine.cloudOnHook

import android.util.Log
import com.a3733.cwbgamebox.utils.CloudMagic
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanCloudApkInfo

/**
 * Subclasses that override a method replace its log line unless they call super.
 */
open class CloudPhoneListenerImpl : CloudPhoneListener {

    override fun onInitSuccess() {
        Log.e(CloudMagic.TAG, "onInitSuccess")
    }

    override fun onInitFail(code: Int, msg: String?) {
        Log.e(CloudMagic.TAG,
            "onInitFail:code=" + code
                    + ",msg=" + msg
        )
    }

    override fun onConnectSuccess() {
        Log.e(CloudMagic.TAG, "onConnectSuccess")
    }

    override fun onConnectFail(code: Int, msg: String?) {
        Log.e(CloudMagic.TAG,
            "onConnectFail:code=" + code
                    + ",msg=" + msg
        )
    }

    override fun onDisconnected(code: Int) {
        Log.e(CloudMagic.TAG, "onDisconnected:code=$code")
    }

    override fun onUpdateGame(bean: BeanCloudApkInfo?) {
        // The safe call logs "null" for a missing bean rather than throwing.
        Log.e(CloudMagic.TAG, "onUpdateGame:package_name=" + bean?.package_name)
    }

    override fun onRenderedFirstFrame(width: Int, height: Int) {
        Log.e(CloudMagic.TAG,
            "onRenderedFirstFrame:width=" + width
                    + ",height=" + height
        )
    }

    override fun onScreenRotation(rotation: Int) {
        Log.e(CloudMagic.TAG, "onScreenRotation:rotation=$rotation")
    }

    /**
     * The log labels compress as "data" and msg as "bindSrv".
     */
    override fun onDealMsg(msgType: Int, compress: String?, msg: String?) {
        Log.e(CloudMagic.TAG,
            "dealMsg:type=" + msgType + ",data=" + compress + ",bindSrv=" + msg
        )
    }

    override fun onAction(bean: BeanAction?) {
        // A null bean logs its action code as "null".
        Log.e(CloudMagic.TAG, "onAction:actionCode=" + bean?.actionCode)
    }

    override fun onTransparentMsg(msgType: Int, compress: String?, msg: String?) {
        // The same labels as onDealMsg are used here, so searching the log by label alone will not
        // tell the two events apart.
        Log.e(CloudMagic.TAG,
            "onTransparentMsg:type=" + msgType + ",data=" + compress + ",bindSrv=" + msg
        )
    }

    override fun onTipDialog(msg: String?) {
        Log.e(CloudMagic.TAG, "onTipDialog=:msg=$msg")
    }

    override fun onClose() {
        Log.e(CloudMagic.TAG, "onClose")
    }

    override fun onControlVideo(quality: Int, fps: Int) {
        Log.e(CloudMagic.TAG, "onControlVideo:videoQuality=$quality,fps=$fps")
    }

    override fun onDelay(value: Long) {
        Log.e(CloudMagic.TAG, "onDelay:delay=$value")
    }

    override fun onStopped() {
        Log.e(CloudMagic.TAG, "onStopped")
    }
}
