package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * 某个位置的弹窗配置和判断条件所需的用户数据
 */
data class BeanIndexAdPop(
        val data: DataBean? = null
) : JBeanBase() {

    /**
     * user_data supplies the values that the popup configs' conditions test.
     */
    data class DataBean(
            val user_data: BeanUserData? = null,
            val popup_config: List<BeanAdConfig>? = null
    )
}
