/*
 * Models a category listing: tabs that each hold selectable items, plus sort and size option lists
 * taken from UpGameMoreData. Items compare by id and title only, so their checked and enabled
 * flags never affect equality.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.UpGameMoreData

data class BeanClassifyCateAll(
    var data: BeanData
) : JBeanBase() {
    data class BeanData(
        var list: List<Category>,
        var sort_list: List<UpGameMoreData.SortBean>,
        var size_list: List<UpGameMoreData.SortBean>
    )

    data class Category(
        val id: Int,
        val name: String,
        var list: List<CategoryItem>,
        val key: String,
        val not_selected_img: String = "",
        val selected_img: String = "",
        val title: String
    ) {
        /**
         * Setters are private and these are not constructor parameters, so outside code can only
         * read these fields, which start null.
         */
        var icon: String? = null
            private set
        var bg_img: String? = null
            private set
        var subtitle: String? = null
            private set
        var click_id: String? = null
            private set
    }


    class CategoryItem(
        val id: Int,
        val title: String,
        val pid: String?,
        val pid_list: List<Int>?,
        var isChecked: Boolean?,
        var isEnable: Boolean?
    ) {
        var big_id: String? = null
            private set
        var click_id: String? = null
            private set

        /**
         * Only id and title decide equality: items with id 5 and title "RPG" are equal even if one
         * is checked and the other is not.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as CategoryItem

            if (id != other.id) return false
            if (title != other.title) return false

            return true
        }

        /**
         * The hash uses the same two fields as equals, so equal items get equal hashes; id 5 gives
         * 31*5 plus the title's hash.
         */
        override fun hashCode(): Int {
            var result = id
            result = 31 * result + title.hashCode()
            return result
        }
    }
}
