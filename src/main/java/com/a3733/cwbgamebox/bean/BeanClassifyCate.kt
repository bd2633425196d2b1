package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * 分类下的子分类(合集)列表
 */
data class BeanClassifyCate(
        var data: BeanData
) : JBeanBase() {
    data class BeanData(
            var list: List<Item>?
    )

    /**
     * Any field may be missing from the response, and big_id is then 0.
     */
    data class Item(
            var id: String?,
            var title: String?,
            var img: String?,
            var big_id: Int = 0,
            var click_id: String?
    )
}
