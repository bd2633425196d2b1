/*
 * Describes one cloud task: its text and images, platform, category, repeat cycle, quota counters,
 * claim state, and the linked game and channel. It implements java.io.Serializable, and every
 * property is a String, Int or Int?, so the whole object can be written out with Java
 * serialization.
 */
package com.a3733.cwbgamebox.bean

/**
 * There is no constructor with parameters, so an instance starts empty and its properties are set
 * one by one. The flags is_circle and is_done are 0/1 ints that default to 0.
 */
class CloudTaskItem : java.io.Serializable {
    /**
     * 任务id
     */
    var id: String? = null

    /**
     * 任务标题
     */
    var title: String? = null

    /**
     * 任务描述，后台可配置
     */
    var desc: String? = null

    /**
     * 任务图标
     */
    var icon: String? = null

    /**
     * 图片url
     */
    var img: String? = null

    /**
     * 所属分类，可配置
     */
    var classid: String? = null

    /**
     * 平台：Android，iOS，web，ugc,online，user，mid，coupon
     */
    var platform: String? = null

    /**
     * 上限任务总数，0为不限制
     */
    var num: Int? = null

    /**
     * 详细信息
     */
    var detailid = 0

    /**
     * 重复周期: 0为一次性，1操作，2月，3年
     */
    var type: Int? = null

    /**
     * 上限任务完成次数，num为0仍可完成任务数量，服务端返回
     */
    var used_num: Int? = null

    /**
     * 任务时间
     */
    var duration: String? = null

    /**
     * 是否支持重复，0:不支持，1:支持,
     */
    var is_circle = 0

    /**
     * 是否已领取，0:未领取，1:已领取
     */
    var is_done = 0

    /**
     * 剩余领取次数描述 仅当 is_done 为 0 时，本字段才有值
     */
    var limited_time_desc: String? = null

    /**
     * 游戏id
     */
    var game_id: String? = null

    /**
     * 渠道，小号才有值，游戏盒子，0086分类：可完善个人资料，实名，基站，QQ，RQ，验证手机号，duoku:多酷平台，rq_qd:qq签到，kuaikan快看
     */
    var cp_id: String? = null
}
