package com.a3733.cwbgamebox.bean

// 概改善  开服充值
class OpenAccountClassicBean {
    /**
     * id : 1
     * pid : 0
     * title : 斗罗大陆系列
     * cate_count : 19
     */
    var id: Int = 0
    var pid: Int = 0
    var title: String? = null
    /**
     * cate_count arrives as a string, for example "19", not as a number.
     */
    var cate_count: String? = null
    var isSelected: Boolean? = null
}
