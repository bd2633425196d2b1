/*
 * Models a drafts list response; each item implements SelectManager.Selectable by storing its
 * selection in a mutable flag.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.util.select.SelectManager

class BeanUpDrafts(var data: BeanData) {
    data class BeanData(var list: List<ItemData>, var count: Int)
    data class ItemData(
        var id: String,
        var create_time: Long,
        var imgs: ArrayList<String>? = null,
        var content: String? = null,
    ) : SelectManager.Selectable {

        /**
         * Declared in the body, so equals, hashCode and copy ignore it.
         */
        var isSelect = false

        override fun setSelected(isSelected: Boolean) {
            isSelect = isSelected
        }

        override fun isSelected(): Boolean {
            return isSelect
        }
    }
}
