/*
 * Wraps a nullable DataBean in a JBeanBase response whose list holds ItemBean rows of a title, a
 * time text and an amount text.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * 优惠券使用详情
 */
data class BeanCouponUsageDetails (val data: DataBean?): JBeanBase() {

    data class DataBean(
        val list: List<ItemBean>?
    )

    data class ItemBean(
        val pay_title: String?,
        val create_time_text: String?,
        val amount_text: String?
    )

}
