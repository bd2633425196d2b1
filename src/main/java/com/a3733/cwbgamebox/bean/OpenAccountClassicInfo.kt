/*
 * Response holding the open-server recharge filter options. Its data has two category lists, a
 * list of server areas and the rule texts shown to buyers. Every field is nullable and stays null
 * when the response leaves it out.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase
import java.io.Serializable

// 概改善
class OpenAccountClassicInfo : JBeanBase() {
    /**
     * data : {"cate":[{"id":1,"pid":0,"title":"斗罗大陆系列","cate_count":"20"},{"id":2,"pid":0,"title":"永恒之塔系列","cate_count":"3"},{"id":3,"pid":0,"title":"永恒之塔系列","cate_count":"2"},{"id":4,"pid":0,"title":"敢达游戏系列","cate_count":"4"},{"id":5,"pid":0,"title":"其他","cate_count":"11"}],"sub_cate":[{"id":1,"pid":0,"title":"腾讯","cate_count":"35"},{"id":2,"pid":0,"title":"网易","cate_count":"5"},{"id":3,"pid":0,"title":"电魂","cate_count":"1"},{"id":4,"pid":0,"title":"顺网","cate_count":"1"},{"id":5,"pid":0,"title":"冰川网络","cate_count":"9"},{"id":6,"pid":0,"title":"上海烛龙","cate_count":"2"},{"id":7,"pid":0,"title":"励动天空","cate_count":"2"},{"id":8,"pid":0,"title":"上海漫动","cate_count":"2"},{"id":9,"pid":0,"title":"中手游","cate_count":"8"},{"id":10,"pid":0,"title":"其他","cate_count":"24"}],"area_text":[{"area_text":"1区大混"},{"area_text":"2区"},{"area_text":"3区"},{"area_text":"4区"},{"area_text":"5区"},{"area_text":"6区"},{"area_text":"7区"},{"area_text":"8区"},{"area_text":"9区"},{"area_text":"10区"},{"area_text":"11区"},{"area_text":"12区"},{"area_text":"13区"},{"area_text":"14区"},{"area_text":"15区"},{"area_text":"16区"},{"area_text":"17区"},{"area_text":"18区"},{"area_text":"ios独家区"},{"area_text":"麦子1区"},{"area_text":"麦子2区"},{"area_text":"麦子3区"},{"area_text":"麦子4区"},{"area_text":"麦子5区"},{"area_text":"麦子6区"},{"area_text":"麦子7区"},{"area_text":"麦子8区"},{"area_text":"小麦2019区"},{"area_text":"无区服"}],"rule_document":{"buying_remarks":"开发","notice_to_buyers":"购买范德萨","rule_description":"释放开发"}}
     * current_page : 1
     * page_count : 1
     * total_count : 5
     */
    var data: Data? = null

    class Data {
        var rule_document: RuleDocument? = null
        /**
         * cate and sub_cate share OpenAccountClassicBean, so each entry in both lists has the same
         * shape: id, pid, title and cate_count, e.g. id 1 with title and count "20".
         */
        var cate: List<OpenAccountClassicBean>? = null
        var sub_cate: List<OpenAccountClassicBean>? = null
        /**
         * Each entry carries one area_text string, one per item in the sample's area_text array.
         */
        var area_text: List<OpenAccountClassicServerBean>? = null
    }

    /**
     * Implements Serializable because OpenAccountBean, which is Serializable, keeps an instance of
     * this class in its ruleDocument field.
     */
    class RuleDocument : Serializable {
        /**
         * buying_remarks : 开发
         * notice_to_buyers : 购买范德萨
         * rule_description : 释放开发
         */
        var buying_remarks: String? = null
        var notice_to_buyers: String? = null
        var rule_description: String? = null
    }
}
