/*
 * Describes a purchase: a BeanGame, its buy_amount as text, and the payment options offered, each
 * of which may carry exchange-rate details.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase

class BuyGameInfo : JBeanBase() {

    var data: Data? = null

    class PaywayList {

        var icon: String? = null
        var is_priority = 0
        var key: String? = null
        var name: String? = null
        var exchange_rate_info: ExchangeRateInfo? = null

        class ExchangeRateInfo {

            /**
             * exchange_rate is an Int defaulting to 0, so it cannot hold a fractional rate.
             */
            var exchange_rate = 0
            var fh_unit: String? = null
            var unit: String? = null
        }

    }

    class Data {

        var buy_amount: String? = null
        var game: BeanGame? = null
        var payway_list: List<PaywayList>? = null
        var payway_more = 0
    }
}
