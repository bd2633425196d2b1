package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * Both data and username are nullable, so either may be absent from the answer.
 */
data class BeanQuickRegister(var data: DataBean?) : JBeanBase() {

    data class DataBean(var username: String?)
}
