package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.JBeanBase

/**
 * 搜索页 "猜你喜欢"
 */
class BeaSearchGuessLike : JBeanBase() {

    var data: Data? = null

    class Data {
        var list: List<Item>? = null
    }

    /**
     * type 402: 搜索词, 角标为文字 tag; 其余: 按跳转类型打开 (action_code / web_url / extra_id), 角标为图片 img
     */
    class Item : BeanAction() {
        /**
         * Text corner tag, used by items of type 402.
         */
        var tag: String? = null
        /**
         * Image corner tag, used by all other types.
         */
        var img: String? = null
    }
}
