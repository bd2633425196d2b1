/*
 * Models an SVIP close-dialog response as a JBeanBase subclass with a nullable Data. Data nests an
 * Info with its Svip offer, a DiscountsInfo with its Coupon, a vip_discounts_url string and a
 * TextList holding a pay symbol.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

class SVIPCloseDialogData : JBeanBase() {
    var data: Data? = null

    class Data {
        var info: Info? = null
        var vip_discounts_url: String? = null
        var discounts_info: DiscountsInfo? = null
        var text_list: TextList? = null

        class Info {
            var svip: Svip? = null
            var id: Int? = null

            class Svip {
                var name: String? = null
                /**
                 * show_amount is an Int and amount is a Double. Both are null until set.
                 */
                var show_amount: Int? = null
                var title: String? = null
                var amount: Double? = null
            }
        }

        class DiscountsInfo {
            var button_text: String? = null
            var offer_information: String? = null
            var id: Int? = null
            var coupon: Coupon? = null
            var title: String? = null

            class Coupon {
                var title: String? = null
                /**
                 * discount is a String rather than a number, so it must be parsed before any
                 * arithmetic.
                 */
                var discount: String? = null
                var subtitle: String? = null
            }
        }

        class TextList {
            var pay_symbol: String? = null
        }
    }
}
