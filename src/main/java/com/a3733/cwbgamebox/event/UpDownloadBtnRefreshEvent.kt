package com.a3733.cwbgamebox.event

/**
 *刷新下载按钮状态 event
 **/
class UpDownloadBtnRefreshEvent(var packageName:String?) {
}
