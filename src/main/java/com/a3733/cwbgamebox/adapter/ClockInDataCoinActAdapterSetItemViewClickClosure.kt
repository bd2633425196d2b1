package com.a3733.cwbgamebox.adapter

import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.util.ActionUtils

/**
 * 打卡领币数据模块item的点击: 按 action 跳转
 */
internal fun onItemViewClick(actionCode: Int, text1: String?, webUrl: String?, adapter: ClockInDataCoinActAdapter) {
    // Only the code, text and link are set; handleAction picks the target from the code.
    val action = BeanAction()
    action.actionCode = actionCode
    action.text1 = text1
    action.webUrl = webUrl
    ActionUtils.handleAction(adapter.mActivity, action)
}
