/*
 * Wraps nullable lists of BeanCate and welfare entries, plus a status_card flag, under a nullable
 * data field.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase

data class BeanWelfare(
    val data: DataBean?,
): JBeanBase() {

    data class BeanWelfareList(
        val id: String? = null,
        val newstime: Long = 0,
        var benefit_num: Int = 0,
        val game: BeanGame? = null,
        var status: Int = 0,
    )

    data class DataBean(
        val cate: List<BeanCate>? = null,
        val list: List<BeanWelfareList>? = null,
        val status_card: Boolean = false
    )

}
