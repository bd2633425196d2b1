/*
 * Response bean with one mutable, nullable data payload and no default.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanBountyTaskGet(
        var data: DataBean?
) : JBeanBase()
