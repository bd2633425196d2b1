/*
 * Carries question-and-answer feedback entries that SelectManager can select, each holding its own
 * selection flag.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.util.select.SelectManager

data class BeanCloudFeedback(
    var data: List<DataBean>?
) : JBeanBase() {

    data class DataBean(
        var qustion: String?,
        var answer: String?
    ) : SelectManager.Selectable {
        /**
         * The flag starts false and is exposed as a plain Java field, while the two overrides
         * below satisfy Selectable.
         */
        @JvmField
        var isSelected: Boolean = false

        override fun isSelected(): Boolean = isSelected

        override fun setSelected(selected: Boolean) {
            isSelected = selected
        }
    }
}
