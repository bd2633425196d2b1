package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * 评论可选的表情图
 */
class BeanCommentEmoji(
    val data: DataBean? = null
) : JBeanBase() {

    class DataBean(
        val list: List<BeanEmoji>? = null
    )

    /**
     * The emoji picture's address, also what a selection hands on.
     */
    class BeanEmoji(
        val url: String? = null
    )
}
