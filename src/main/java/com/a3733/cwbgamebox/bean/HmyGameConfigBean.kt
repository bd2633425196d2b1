package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.util.select.SelectManager
import com.google.gson.annotations.SerializedName

/**
 * 云游戏(海马云)游戏配置
 */
data class HmyGameConfigBean(
    val data: DataBean? = null,
) : JBeanBase() {

    /**
     * DataBean has no fields, so nothing under data is read into it.
     */
    class DataBean

    /**
     * 可选的云游戏线路
     */
    class BeanPriority(
        val title: String? = null, // 线路名称
        @SerializedName("is_vip_priority")
        private val vipPriority: Boolean = false, // 是否会员专属线路
        val status: Int = 0, // 0 空闲, 1 繁忙
        val queue_text: String? = null, // 排队说明
    ) : SelectManager.Selectable {

        /**
         * Transient keeps this UI selection state out of Gson serialization.
         */
        @Transient
        private var selected = false

        /**
         * The private property keeps its JSON name through this getter.
         */
        fun is_vip_priority(): Boolean = vipPriority

        override fun isSelected(): Boolean = selected

        override fun setSelected(selected: Boolean) {
            this.selected = selected
        }
    }
}
