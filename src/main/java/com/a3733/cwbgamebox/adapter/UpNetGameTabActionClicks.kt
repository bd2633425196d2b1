package com.a3733.cwbgamebox.adapter

import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.util.ActionUtils

/** A category entry of the online-games page was tapped: opens what its action names. */
internal fun onActionClick(adapter: UpNetGameTabActionAdapter, action: BeanAction) {
    // The adapter's activity is the context the action starts from.
    ActionUtils.handleAction(adapter.mActivity, action)
}
