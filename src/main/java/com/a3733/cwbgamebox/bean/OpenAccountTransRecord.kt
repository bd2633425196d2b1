/*
 * Response listing open-server recharge transaction records. Each Data entry describes one
 * purchase with its ids, game, role and area, times, amount and order id.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

//开服充值交易记录
class OpenAccountTransRecord : JBeanBase() {
    /**
     * total_count : 2
     */
    var data: List<Data>? = null

    class Data {
        /**
         * id : 4
         * mem_id : 1000
         * oa_id : 7
         * game_name : 斗罗大陆Ⅱ-绝世唐门【送异圣弑魂】
         * area_text : 魂骨之源007区
         * create_time : 1594265491071
         * updatee_time : 1594265491071
         * amount : 0.10
         * game_id : 968
         */
        var id: Int? = null
        var mem_id: Int? = null
        /**
         * In the samples, oa_id 7 with the same game and area matches the OpenAccountBean sample
         * whose id is 7.
         */
        var oa_id: Int? = null
        var game_name: String? = null
        var role_name: String? = null
        var area_text: String? = null
        var create_time: Long? = null
        var updatee_time: Long? = null
        /**
         * Kept as text, e.g. "0.10", not as a number.
         */
        var amount: String? = null
        var game_icon: String? = null
        var game_id: Int? = null
        var order_id: String? = null
    }

}
