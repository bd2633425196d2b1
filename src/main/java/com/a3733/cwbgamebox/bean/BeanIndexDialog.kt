package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.JBeanBase

/**
 * 首页启动弹窗列表(按顺序展示)
 */
data class BeanIndexDialog(val data: List<BeanDialog>? = null) : JBeanBase() {

    data class BeanDialog(
        /** 1 游戏自动更新提示 2 首页广告 3 新人礼包 */
        val type: Int = 0,
        /** 首页广告的跳转 */
        val act_info: BeanAction? = null,
        /** 新人礼包 */
        val new_user_info: BeanNewUserPop.DataBean? = null,
    )
}
