package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * 获取模拟器插件的返回数据
 */
data class BeanSimulatorPackage(
    val data: DataBean? = null,
) : JBeanBase() {
    /**
     * simulatorInfo may be null, so check it before reading version or down_url.
     */
    data class DataBean(
        val simulatorInfo: BeanSimulatorInfo? = null,
    )
}
