package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.util.select.SelectManager

/** The user's cloud devices and how many more they may buy. */
class BeanCloudEquipment : JBeanBase() {

    var data: DataBean? = null

    class DataBean {
        var list: List<EquipmentBean>? = null
        /** 1: the user may buy a device. */
        var available_devices: Int = 0
    }

    /** A cloud device; expire_code 0 free, 1 running a game, 2 expired. */
    class EquipmentBean : SelectManager.Selectable {
        var id: String? = null
        var title: String? = null
        /**
         * Codes as in the class comment, so the default 0 reads as free.
         */
        var expire_code: Int = 0
        var expire_desc: String? = null
        var game: BeanGame? = null

        @Transient
        private var selected = false

        override fun isSelected(): Boolean = selected

        override fun setSelected(selected: Boolean) {
            this.selected = selected
        }
    }
}
