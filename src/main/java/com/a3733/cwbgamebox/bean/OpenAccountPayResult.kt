/*
 * Payment response returning a nullable BeanGame in data; the response itself is Serializable.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import java.io.Serializable

class OpenAccountPayResult : JBeanBase(), Serializable {
    var data: BeanGame? = null
}
