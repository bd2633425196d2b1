package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.bean.JBeanBase
import com.google.gson.annotations.SerializedName

/**
 * 游戏SDK令牌的登录检查: status 1 盒子已登录其它账号(可切换), 2 盒子未登录(可登录), 0 已是该账号
 */
data class BeanSdkLoginCheck(var data: DataBean?) : JBeanBase() {

    /**
     * A missing status stays 0, which reads the same as "already this account".
     */
    data class DataBean(
        var status: Int = 0,
        @SerializedName("mem_info") var memInfo: BeanUser? = null,
    )
}
