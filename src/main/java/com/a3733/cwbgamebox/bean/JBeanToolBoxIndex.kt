/*
 * Response for the tool box index page: data wraps a list of ToolBoxBean entries.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase
import com.google.gson.annotations.SerializedName

// 修值器首页
class JBeanToolBoxIndex : JBeanBase() {
    /**
     * data : {"list":[]}
     */
    @SerializedName("data")
    var data: DataBean? = null
    class DataBean {
        /**
         * Read from the JSON key list; stays null when absent.
         */
        @SerializedName("list")
        var toolBoxList: List<ToolBoxBean>? = null
    }
}
