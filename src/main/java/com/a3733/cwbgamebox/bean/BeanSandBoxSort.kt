package com.a3733.cwbgamebox.bean

/**
 * 沙盒应用排序里的一项: 哪个沙盒用户的哪个应用, 是否置顶
 */
data class BeanSandBoxSort(
    var packageName: String? = null,
    var userId: Int = 0,
    var isTop: Boolean = false,
)
