/*
 * Wraps an optional badge item inside a nullable data block.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanUserInfoExt(val data: DataBean? = null) : JBeanBase() {
    data class DataBean(val badge: BeanBadge.BeanBadgeItem? = null)
}
