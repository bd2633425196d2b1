/*
 * Holds the game sign-in home page response: a JBeanBase subclass whose Data gathers the rules,
 * game info, sign-in log, prizes and activity info.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase

class GameSignInHomeData : JBeanBase() {
    var data: Data? = null

    /**
     * Every field is nullable, so callers must handle a response in which any part is missing.
     */
    class Data {
        // 活动规则
        var rule_desc: String? = null

        // 头图说明
        var head_desc: String? = null

        // 游戏信息
        var game_info: BeanGame? = null

        // 已连续签到的日志
        var sign_in_log: List<SignInLog>? = null

        // 签到天数对应的可领取补签卡数
        var bqcs: Int? = null

        // 签到天数对应可领取的奖品
        var prize_info: List<SignInPrizeBean>? = null

        // 签到活动信息
        var act_info: BeanSignInList? = null
    }
}
