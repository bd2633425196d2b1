/*
 * Describes one sign-in prize with nullable fields. Its status and button_text sit beside separate
 * vip_status and vip_button_text fields.
 */
package com.a3733.cwbgamebox.bean

class SignInPrizeBean {
    var id: Int? = null
    var si_id: Int? = null
    var day: Int? = null
    var card: String? = null
    var info: String? = null
    var status: Int? = null
    var img: String? = null
    var button_text: String? = null
    var vip_status: Int? = null
    var vip_button_text: String? = null
    var vip_other_prize: Int? = null
}
