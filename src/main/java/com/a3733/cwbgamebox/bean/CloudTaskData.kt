/*
 * Gson maps the task_list and pc_task_rule keys onto camel-case properties, and both classes
 * implement Serializable for Java serialization.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CloudTaskData : JBeanBase(), Serializable {

    @SerializedName("data")
    var data: DataBean? = null

    /**
     * Must stay Serializable, because the outer class holds an instance of it.
     */
    class DataBean : Serializable {
        @SerializedName("task_list")
        var taskList: List<CloudTaskItem>? = null
        @SerializedName("pc_task_rule")
        var pcTaskRule: String? = null
    }
}
