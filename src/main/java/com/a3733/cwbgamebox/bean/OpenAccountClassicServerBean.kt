package com.a3733.cwbgamebox.bean

//开服充值列表 服务器
class OpenAccountClassicServerBean {
    /**
     * area_text : 1区大混
     */
    var area_text: String? = null
    /**
     * The sample JSON has no selected key, so this starts as null.
     */
    var selected: Boolean? = null
}
