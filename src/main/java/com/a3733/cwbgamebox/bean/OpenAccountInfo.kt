package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

//开服充值列表信息
class OpenAccountInfo : JBeanBase() {
    /**
     * current_page : 1
     * page_count : 1
     * total_count : 3
     */
    var data: List<OpenAccountBean>? = null

}
