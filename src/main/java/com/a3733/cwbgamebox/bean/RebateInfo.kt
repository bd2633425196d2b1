/*
 * Holds a rebate response as nested mutable beans. The outer class extends JBeanBase and carries a
 * nullable Data. Data groups a TextInfo with prompt strings and a rule description, one Activity,
 * the game and user names, and a list of XiaohaoList entries, each with its own StatusInfo. Every
 * object field starts as null and must be checked before use.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

class RebateInfo : JBeanBase() {
    var data: Data? = null

    class Data {
        var text_info: TextInfo? = null
        var activity: Activity? = null
        var game_name: String? = null
        var username: String? = null
        var xiaohao_list: List<XiaohaoList>? = null

        class TextInfo {
            var prompt: Prompt? = null
            var rule_description: String? = null
            class Prompt {
                var role_id: String? = null
                var role_name: String? = null
                var pay_time: String? = null
                var remarks: String? = null
                var xh: String? = null
                var gm: String? = null
                var reward: String? = null
                var game: String? = null
                var area: String? = null
                var phone: String? = null
            }
        }

        class Activity {
            /**
             * These Int fields default to 0 rather than null, so 0 cannot be told apart from a
             * value that was never set.
             */
            var game_id = 0
            var id = 0
            var grant_type = 0
            var activity_endtime = 0
            var activity_starttime = 0
            var tag_color: String? = null
            var title: String? = null
            var class_name: String? = null
            var recharge_type = 0
        }

        class XiaohaoList {
            var id = 0
            var xh_id: String? = null
            var nickname: String? = null
            var status_info: StatusInfo? = null
            /**
             * The code does not keep status and status_info.code in step with each other.
             */
            var status = 0
            var login_time = 0

            class StatusInfo {
                var code = 0
                var str: String? = null
                var color: String? = null
            }
        }
    }
}
