/*
 * Models the transaction-center response: an optional data block of top image, top text and tab
 * actions.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.JBeanBase

/**
 * 交易中心
 */
data class BeanTransactionCenter(val data: DataBean? = null) : JBeanBase() {
    data class DataBean(
        val top_img: String? = null,
        val top_txt: String? = null,
        val tab_action: List<BeanAction>? = null
    )
}
