/*
 * Classification response: data holds type-tagged groups of selectable items, which may nest
 * BeanClassifyCate subclass items.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.util.select.SelectManager

/**
 * "分类"数据
 */
data class BeanClassify(
        var data: BeanData
) : JBeanBase() {

    data class BeanData(
            var list: List<ItemData>
    )

    data class ItemData(
            var type: Int,
            var list: List<Item>
    )

    /**
     * subclass and click_id lack defaults, so Kotlin callers must pass them.
     */
    data class Item(
            var id: String,
            var name: String,
            var action_code: Int? = null,
            var cate_id: String? = null,
            var extra_id: String? = null,
            var tab_id: String? = null,
            var subclass: List<BeanClassifyCate.Item>?,
            var click_id: String?
    ) : SelectManager.Selectable {

        /**
         * Starts false; declared in the body, so equals, hashCode and copy ignore selection.
         */
        var isSelect = false;

        override fun isSelected(): Boolean {
            return isSelect
        }

        override fun setSelected(selected: Boolean) {
            isSelect = selected
        }

    }

}
