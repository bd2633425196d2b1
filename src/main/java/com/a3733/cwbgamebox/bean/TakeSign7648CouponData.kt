/*
 * Wraps a titled coupon in a JBeanBase response. Data and CouponBean implement Serializable. The
 * money amounts are Strings, while expire_time is a nullable Long.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase
import java.io.Serializable

class TakeSign7648CouponData : JBeanBase() {
    var data: Data? = null

    class Data : Serializable {
        var title: String? = null
        var coupon: CouponBean? = null

        class CouponBean : Serializable {
            var reach_money: String? = null
            var txt: String? = null
            var money: String? = null
            var expire_time: Long? = null
        }
    }
}
