package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase
import java.io.Serializable

/**
 * 沙盒用到的外部应用(扩展包、悬浮窗、广告插件)的最新版本
 */
data class BeanSandboxSdkInfo(
    val data: DataBean? = null,
) : JBeanBase() {
    /**
     * The version and url here default to 0 and null when the answer omits them.
     */
    data class DataBean(
        val version: Int = 0, // 最新版本号
        val url: String? = null, // 下载地址
        val info: BeanInfo? = null, // 扩展包的版本信息
    )

    /**
     * Unlike DataBean, this is Serializable, so it can be put into an Intent or Bundle.
     */
    data class BeanInfo(
        val version: Int = 0, // 最新版本号
        val url: String? = null, // 下载地址
        val update_msg: String? = null, // 更新说明
    ) : Serializable
}
