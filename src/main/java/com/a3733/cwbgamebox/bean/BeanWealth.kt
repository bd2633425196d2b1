/*
 * Holds an optional level record and a level_limit number under a nullable data field.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanWealth(
    val data: DataBean?,
) : JBeanBase() {
    /**
     * Defaults leave the level null and the limit zero when not supplied.
     */
    data class DataBean(
        val level: LevelBean? = null,
        val level_limit: Int = 0,
    )

    data class LevelBean(
        val level_id: Int = 0,
        val level_name: String? = null,
    )
}
