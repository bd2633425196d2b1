package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanAction

/**
 * 首页等位置的弹窗配置
 */
data class BeanAdConfig(

    val pop_id: String? = null,

    val type: Int = 0, //弹窗类型：1 游戏更新检查，8 文字弹窗，9 角标，10 网页，其它为图片广告

    val pop_type: Int = 0, //弹出频率：0 每次，1 每天一次，2 总次数，3 配置更新后，5 总共times次，6 每天times次

    val times: Int = 0,

    val remind_days: Int = 0, //勾选不再提醒后的冷却天数

    val weight: Int = 0,

    val update_time: Long = 0,

    val title: String? = null,

    val txt1: String? = null,

    val ad_image: String? = null,

    val ad_bg: String? = null,

    val no_tip_text: String? = null,

    val action: BeanAction? = null,

    val conditions: List<BeanCondition>? = null,

    var pos: Int = 0 //在后台配置列表中的位置
)
