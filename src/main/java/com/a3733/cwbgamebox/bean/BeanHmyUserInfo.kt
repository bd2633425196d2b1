package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase
import com.google.gson.annotations.SerializedName

/**
 * 云游戏(海马云)用户信息
 */
data class BeanHmyUserInfo(
    val data: DataBean? = null,
) : JBeanBase() {
    data class DataBean(
        @SerializedName("is_hmy_vip")
        private val hmyVip: Boolean = false, // 是否云游戏会员
        val play_time: Int = 0, // 剩余时长(秒)
    ) {
        /**
         * Read through this getter because the field is private and renamed from is_hmy_vip.
         */
        fun is_hmy_vip(): Boolean = hmyVip
    }
}
