package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * 免费648充值卡页的说明: 活动规则、今日领取人数、最近的领取记录(滚动展示)与页面配色
 */
data class BeanGift648Log(
    val data: DataBean?,
) : JBeanBase() {

    data class DataBean(
        val rule_text: String? = null,
        val num: Int = 0,
        val configs: Configs? = null,
        val list: List<LogBean>? = null,
    )

    /**
     * Page colours, kept as strings.
     */
    data class Configs(
        val titleimg: String? = null,
        val bg_color: String? = null,
        val get_game_color: String? = null,
        val get_time_color: String? = null,
    )

    data class LogBean(
        val nickname: String? = null,
        val game_title: String? = null,
    )
}
