package com.a3733.cwbgamebox.bean

/**
 * 模拟器插件的最新版本
 */
data class BeanSimulatorInfo(
    val version: Int = 0, // 最新版本号
    val down_url: String? = null, // 下载地址
)
