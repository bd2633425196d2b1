package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * 新人礼包弹窗(领取时返回领取结果)
 */
data class BeanNewUserPop(val data: DataBean? = null) : JBeanBase() {

    /**
     * Every field is nullable with a default, so a key missing from the answer stays null.
     */
    data class DataBean(
        val title: String? = null,
        val desc: String? = null,
        /** 背景图 */
        val image: String? = null,
        val btn_text: String? = null,
    )
}
