package com.a3733.cwbgamebox.bean

import androidx.annotation.DrawableRes

/**
 * 我的游戏列表为空时的样子: 提示文字、图标、按钮及其点击
 */
data class BeanMyGameEmpty(
    val dataType: Int, // 所在的一级页签
    val hint: String,
    @DrawableRes val leftDrawableResId: Int,
    val buttonTitle: String = "",
    val showDownload: Boolean = true, // 推荐的游戏带下载按钮
    val showDownloadButton: Boolean = false, // 按本机已装的应用列出(需要授权读取已装应用)
    val onClick: (() -> Unit)? = null,
) {
    /** 列表由本机已装的应用算出, 需要先获得读取已装应用的授权 */
    val isApplyPermission: Boolean
        get() = showDownloadButton
}
