/*
 * Groups nullable lists of BeanCard and BeanCoupon with a status_card flag that defaults to false,
 * all under a nullable data field.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.BeanCoupon
import com.a3733.gamebox.bean.JBeanBase

data class BeanWelfareDetails(
    val data: DataBean?
): JBeanBase(){

    data class DataBean(
        val card: List<BeanCard>? = null,
        val coupon: List<BeanCoupon>? = null,
        val status_card: Boolean = false
    )
}
