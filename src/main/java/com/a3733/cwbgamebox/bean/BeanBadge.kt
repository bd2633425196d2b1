/*
 * Models a badge response: an optional DataBean holding grouped badge lists, the worn badge and a
 * popup. BeanBadgeItem keeps its selection state in a body field rather than a constructor
 * property, so copy, equals and hashCode ignore it.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.util.select.SelectManager
import java.io.Serializable

data class BeanBadge(val data: DataBean? = null) {

    data class DataBean(
            val list: List<BeanBadgeList>? = null,
            val wear: BeanBadgeItem? = null,
            val popup: BeanPopup? = null
    )

    data class BeanBadgeItem(
            val id: String? = "",
            val type_id: String? = "",
            val icon_url: String? = "",
            val name: String? = "",
            val subtitle: String? = "",
            val arrive_text: String? = "",
            var have_num: Int = 0,
            var is_new: Int = 0,
            var is_did: Int = 0,
            var create_time: Long = 0,
            var record_id: String? = "",
            var is_wear: Int = 0,
            var is_expire: Int = 0
    ) : Serializable, SelectManager.Selectable {

        /**
         * With JvmField no getter is generated, so the Selectable override isSelected() does not
         * clash with a generated accessor on the JVM.
         */
        @JvmField
        var isSelected: Boolean = false

        /**
         * Only an is_did of exactly 1 counts as owned; the default 0 or any other value gives
         * false.
         */
        fun isHave(): Boolean = is_did == 1

        override fun isSelected(): Boolean = isSelected

        override fun setSelected(selected: Boolean) {
            isSelected = selected
        }
    }

    data class BeanBadgeList(
            var list: MutableList<BeanBadgeItem>? = mutableListOf(),
            val key: String? = "",
            val title: String? = "",
            var isExpand: Boolean = true,
            var year_text: String? = "",
            var month_text: String? = "",
            var is_show_year: Boolean = false
    )

    /**
     *      "popup": {
     *              "is_show": 1,
     *              "title": “恭喜获得”,
     *              "content": “您已获得佩戴勋章凑数，快去勋章墙查看吧~佩戴与持有者所在网站相关的勋章能提升您的好感度！”,
     *              "content_h5": “\u003Cp\u003E您已获得佩戴勋章\u003C\/p\u003E\u003Cp\u003E凑数\u003C\/p\u003E\u003Cp\u003E快去勋章墙查看吧~\u003C\/p\u003E\u003Cp\u003E\u003Cbr\u003E\u003C\/p\u003E\u003Cp\u003E佩戴与持有者所在网站相关的勋章能提升您的好感度！\u003C\/p\u003E”
     *          }
     */
    data class BeanPopup(
            val is_show: Int? = 0,
            val title: String? = null,
            val content: String? = null,
            val content_h5: String? = null
    ) {
        /**
         * A null or 0 is_show, as with the default, gives false.
         */
        fun isShow(): Boolean = is_show == 1
    }
}
