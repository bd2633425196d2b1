/*
 * Serializable model for one entry in the open-server recharge list. Its nullable fields are named
 * after the JSON keys in its sample, so a key missing from a response leaves that field null.
 */
package com.a3733.cwbgamebox.bean

import java.io.Serializable

//开服充值列表信息
class OpenAccountBean : Serializable {

    private val serialVersionUID = 5735748722782722953L

    /**
     * id : 7
     * xh_id : 1
     * game_name : 斗罗大陆Ⅱ-绝世唐门【送异圣弑魂】
     * area_text : 魂骨之源007区
     * update_time : 1594265532421
     * create_time : 1593850367293
     * status : 0
     * current_price : 0.10
     * game_id : 968
     */
    var cate: Int? = null
    var sub_cate: Int? = null
    var id: Int? = null
    var xh_id: Int? = null
    var game_icon: String? = null
    var game_name: String? = null
    var area_text: String? = null
    var update_time: Long? = null
    var create_time: Long? = null
    var status: Int? = null
    /**
     * Prices are kept as text, as in the sample's "0.10", not as numbers.
     */
    var price: String? = null
    var current_price: String? = null
    var role_name: String? = null
    var game_id: Int? = null
    var img: String? = null
    /**
     * The type must stay Serializable because this class is Serializable and holds it.
     */
    var ruleDocument: OpenAccountClassicInfo.RuleDocument? = null
    var is_first: Boolean? = null
}
