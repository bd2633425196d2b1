/*
 * Extends JBeanBase with an optional data object whose amount starts at 0.0.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

class UserPaySumData : JBeanBase() {
    var data : Data? = null
        class Data {
            var amount : Double = 0.0
        }
}
