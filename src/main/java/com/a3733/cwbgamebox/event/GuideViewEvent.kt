package com.a3733.cwbgamebox.event

import android.view.View

/**
 * 引导指定控件弹窗事件
 */
class GuideViewEvent(
    var achorView: View?,
    var guideImg: String?,
    var thumbUrl: String?
) {
}
