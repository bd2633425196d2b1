/*
 * Category with id and title, selectable through SelectManager's Selectable interface.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.util.select.SelectManager

class BeanCate(val id: String?, val title: String?) : SelectManager.Selectable {

    @JvmField
    var isSelected = false;

    override fun isSelected(): Boolean {
        return isSelected
    }

    override fun setSelected(selected: Boolean) {
        this.isSelected = selected
    }

}
