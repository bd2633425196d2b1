package com.a3733.cwbgamebox.exts

import android.util.Log

/** Logs the message at debug level, tagged with the caller's class name. */
fun Any.log(msg: String) {
    // The tag is the receiver's class, so a call made on a bean logs under that bean's name.
    Log.d(javaClass.simpleName, msg)
}
