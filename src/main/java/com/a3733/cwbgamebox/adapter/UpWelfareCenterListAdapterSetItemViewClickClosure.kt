package com.a3733.cwbgamebox.adapter

import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.util.ActionUtils

/**
 * 福利中心列表项的点击: 按 action 跳转
 */
internal fun setItemViewClickAction(actionCode: Int, title: String?, url: String?, adapter: UpWelfareCenterListAdapter) {
    // A fresh action carries only the code, title and web address, and every other field keeps its
    // default.
    val action = BeanAction()
    action.actionCode = actionCode
    action.text1 = title
    action.webUrl = url
    ActionUtils.handleAction(adapter.mActivity, action)
}
