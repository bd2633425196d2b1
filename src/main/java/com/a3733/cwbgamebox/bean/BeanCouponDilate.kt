/*
 * Wraps a nullable DataBean in a JBeanBase response that pairs the money before and after
 * inflation.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * 优惠券膨胀
 */
data class BeanCouponDilate (val data: DataBean?): JBeanBase() {

    /**
     * Money and game availability are both nullable strings.
     */
    data class BeanDilate(
        val money: String?,
        val game_available: String?
    )

    data class DataBean(
        val money: BeanDilate?,
        val money_after: BeanDilate?,
        val couponIds: String?,
        val image: String?,
    )

}
