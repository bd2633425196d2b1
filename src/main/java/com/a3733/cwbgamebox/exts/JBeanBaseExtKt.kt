package com.a3733.cwbgamebox.exts

import com.a3733.gamebox.bean.JBeanBase

/**
 * 接口答复到达后的统一处理：记下答复的结果码、消息和服务器时间，便于排查
 */
fun JBeanBase.handleResponse() {
    // This only writes a debug log line, tagged with the bean's class name, and handles nothing
    // else.
    log("code=$code msg=$msg time=$time")
}
