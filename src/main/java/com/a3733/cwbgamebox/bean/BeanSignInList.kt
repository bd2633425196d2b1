/*
 * One sign-in entry with its game's details, time fields and repair_gold, extending
 * BeanStatistics.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanStatistics

/**
 * The numeric fields default to zero, while each String field has no default and must be passed,
 * possibly as null.
 */
data class BeanSignInList(
        var id: String?,
        var game_id: String?,
        var top_bg_img: String?,
        var start_time: Long = 0,
        var end_time: Long = 0,
        val repair_gold: Int = 0,
        var create_time: Long = 0,
        var update_time: Long = 0,
        var game_classid: String?,
        var game_title: String?,
        var game_subtitle: String?,
        var game_titlepic: String?,
        var desc: String?
) : BeanStatistics()
