/*
 * Response bean whose optional data pairs a nullable badge item with a nullable user.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.bean.JBeanBase

data class BeanBadgeData(
        val data: DataBean? = null
) : JBeanBase() {

    data class DataBean(
            val badge: BeanBadge.BeanBadgeItem? = null,
            val user: BeanUser?
    )
}
