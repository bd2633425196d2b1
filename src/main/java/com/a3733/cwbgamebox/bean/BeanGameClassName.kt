package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * 游戏类型与分类的名称表 (id -> 名称)
 */
class BeanGameClassName : JBeanBase() {
    var data: DataBean? = null

    /**
     * Two separate lookups, types by classid and categories by id. Either list may be null.
     */
    class DataBean {
        var class_ids: List<ClassName>? = null // 游戏类型
        var cate_ids: List<CateName>? = null // 游戏分类
    }

    class ClassName {
        var classid: String? = null
        var classname: String? = null
    }

    class CateName {
        var id: String? = null
        var title: String? = null
    }
}
