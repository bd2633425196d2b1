/*
 * Response model holding a nullable list of email suffixes and an integer code that defaults to
 * zero.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanEmailSuffix(var data: DataBean) : JBeanBase() {

    data class DataBean(var email_suffix: MutableList<String>?, var user_email_code: Int = 0)

}
