/*
 * Holds the response to creating a game purchase order. The JBeanBase subclass carries a nullable
 * Data, and Data holds the order type, the order id and an OrderInfo record.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

class CreateBuyGameOrder : JBeanBase() {
    var data: Data? = null

    class Data {
        var orderType = 0
        var orderId: String? = null
        
        var orderInfo: OrderInfo? = null

        class OrderInfo {
            var id: Int? = null
            var game_id: Int? = null
            var order_id: String? = null
            var mem_id: Int? = null
            var amount: String? = null
            var original_price: String? = null
            var status: Int? = null
            var agent_id: Int? = null
            var pay_mode: Int? = null
            var payway: String? = null
            var trade_no: String? = null
            var remark: String? = null
            var closed: Int? = null
            var from: Int? = null
            /**
             * pay_time, create_time and update_time are non-null Longs that start at 0, so an
             * unset time cannot be told apart from a real value of 0.
             */
            var pay_time: Long = 0
            var create_time: Long = 0
            var update_time: Long = 0
        }
    }
}
