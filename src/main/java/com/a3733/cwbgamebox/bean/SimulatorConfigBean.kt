package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.util.select.SelectManager
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 模拟器游戏的配置：存档、标签
 */
class SimulatorConfigBean : Serializable {

    /**
     * 一条存档：账号里的（服务器返回）或本机的（viewType 为 -1，由本机存档文件生成）
     */
    data class SaveBean(
        @SerializedName("view_type")
        var viewType: Int = 0, // -1: 本机存档
        @SerializedName("title")
        var title: String? = null, // 存档名
        @SerializedName("create_time")
        var create_time: String? = null, // 存档时间
        @SerializedName("path")
        var path: String? = null, // 本机存档地址
        @SerializedName("icon")
        var icon: String? = null, // 存档截图（本机存档为文件路径）
        @SerializedName("icon_url")
        var iconUrl: String? = null, // 存档截图地址
        @SerializedName("nickname")
        var nickname: String? = null,
        @SerializedName("avatar")
        var avatar: String? = null,
        @SerializedName("id")
        var id: Long = 0,
        @SerializedName("user_id")
        var user_id: String? = null,
        var timeMillis: Long = 0, // 存档时间（毫秒），用于排序
        @SerializedName("file_url")
        var fileUrl: String? = null, // 存档文件下载地址
    ) : Serializable

    /**
     * 获取游戏存档列表的返回数据
     */
    class SaveDataBean(
        val data: SaveData? = null,
    ) : JBeanBase()

    /**
     * simulator_archive is null when the key is absent, so treat null like an empty list.
     */
    class SaveData(
        @SerializedName("simulator_archive")
        val simulator_archive: List<SaveBean>? = null,
    ) : Serializable

    /**
     * 模拟器标签
     */
    class SimulatorTagBean(
        @SerializedName("content")
        var content: String? = null,
        private var selected: Boolean = false,
        var margin: Int = 0,
    ) : Serializable, SelectManager.Selectable {
        /**
         * selected is not transient, so unlike BeanPriority it is serialized with the tag.
         */
        override fun isSelected(): Boolean = selected

        /**
         * SelectManager sets this flag, and nothing is redrawn from here.
         */
        override fun setSelected(selected: Boolean) {
            this.selected = selected
        }
    }
}
