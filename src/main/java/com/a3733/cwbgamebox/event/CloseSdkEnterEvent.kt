package com.a3733.cwbgamebox.event

/**
 * 关闭sdk入口event
 */
class CloseSdkEnterEvent {
}
