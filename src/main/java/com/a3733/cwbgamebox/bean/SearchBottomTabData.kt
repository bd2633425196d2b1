/*
 * Wraps three nullable lists in a JBeanBase response: game holds SearchHotGame items, and collect
 * and type hold BeanClassifyCate.Item entries.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.cwbgamebox.bean.BeanClassifyCate.Item
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.SearchHotGame

class SearchBottomTabData : JBeanBase() {

    var data: Data? = null

    class Data {
        var game: List<SearchHotGame>? = null
        var collect: List<Item>? = null
        var type: List<Item>? = null
    }
}
