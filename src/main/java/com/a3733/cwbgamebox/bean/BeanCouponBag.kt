/*
 * Wraps a nullable DataBean in a JBeanBase response, where DataBean holds the coupon list plus the
 * expiry, image, colour and text shown with it.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanCoupon
import com.a3733.gamebox.bean.JBeanBase

/**
 * 优惠券列表
 */
data class BeanCouponBag (val data: DataBean?): JBeanBase() {

    data class DataBean(
        val list: List<BeanCoupon>?,
        val expire_time: Long = 0, //代金券过期时间
        val image: String?, //代金券图片
        val bg_color: String?, //背景色
        val txt: String?, //使用时文字
        val is_expansion: Boolean = false // 是否展开
    )

}
