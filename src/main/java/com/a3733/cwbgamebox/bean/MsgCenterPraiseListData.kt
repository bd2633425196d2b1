package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

// 消息中心-点赞列表信息
data class MsgCenterPraiseListData(
        var data: List<MsgCenterPraiseItem>
): JBeanBase()
