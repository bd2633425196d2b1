package com.a3733.cwbgamebox.bean

/**
 * 用户专属数据
 */
data class BeanUserData(

    val is_money_card: Boolean = false, //是否领取红包卡

    val is_svip: Boolean = false,

    val is_sign: Boolean = false,//是否签到

    val game_type: String = "",

    val game_id: String = "",

    val reg_time_days: Int = 0,

    val is_activate_svip: Boolean = false,//折扣特权是否购买

    val is_activate_money_card: Boolean = false,//是否购买红包卡

    val pay_count: Int = 0,//充值次数

    val is_pay_ptb: Boolean = false//是否可点击充平台币按钮
)
