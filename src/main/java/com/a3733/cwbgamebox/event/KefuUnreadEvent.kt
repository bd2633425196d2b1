package com.a3733.cwbgamebox.event

/**
 * 客服未读消息数量事件
 */
data class KefuUnreadEvent(
    val unreadCount: Int = 0,        // 当前未读消息数
    val lastUnreadCount: Int = 0  // 上次未读消息数
)
