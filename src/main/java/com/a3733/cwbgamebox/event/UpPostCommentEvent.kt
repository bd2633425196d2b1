package com.a3733.cwbgamebox.event

/**
 *根据坐标定位更新留言列表UI
 **/
class UpPostCommentEvent(var pos: Int) {

}
