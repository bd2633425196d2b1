/*
 * A titled category that SelectManager can mark as selected; the flag is declared outside the
 * constructor, so data-class equality compares the title only.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.util.select.SelectManager

data class BeanToolboxCate(var title: String?): SelectManager.Selectable {
    @JvmField
    var isSelected: Boolean = false

    override fun isSelected(): Boolean = isSelected

    override fun setSelected(selected: Boolean) {
        isSelected = selected
    }
}
