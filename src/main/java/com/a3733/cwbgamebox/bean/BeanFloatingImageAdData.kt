/*
 * Response model for floating image ads. Its optional data holds an optional list of ads, and each
 * ad carries styling, an action and time-limit fields.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.JBeanBase

/**
 * 悬浮图片广告
 */
data class BeanFloatingImageAdData(val data: DataBean? = null) : JBeanBase() {

    /**
     * A null wrapper and a null list both mean that no ads came back.
     */
    data class DataBean(val list: List<BeanFloatingImageAd>? = null)

    /**
     * Only scale has no default, so it must always be given. show_frequency defaults to 1, and the
     * limit counters default to 0.
     */
    data class BeanFloatingImageAd(
        val id: String? = null,
        /** 文字 1 */
        val text1: String? = null,
        /** 图片地址 */
        val bg_img_url: String? = null,
        val scale: Double,
        /** the close button color */
        val close_btn_color: String? = null,
        /** 展示频率 */
        val show_frequency: Int = 1,
        val action: BeanAction? = null,
        val limit_hours: Int = 0,
        val limit_remain_time: Int = 0,
        /** 限时工具图标 */
        val limit_icon: String? = null,
        val limit_btn_color: String? = null,
        val limit_btn_content: String? = null,
        /** 限时工具字体颜色 */
        val limit_font_color: String? = null,
    )
}
