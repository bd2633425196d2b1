/*
 * Pairs a dropdown title with the category entries listed under it.
 */
package com.a3733.cwbgamebox.bean

/**
 * 下拉框分类信息
 */
class OpenAccountClassicFilterData {
    var dataList: List<OpenAccountClassicBean>? = null
    var title: String? = null
}
