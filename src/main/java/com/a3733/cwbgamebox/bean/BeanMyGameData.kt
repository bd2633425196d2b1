package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanUpHomeTab
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.JBeanIndexIndex

/**
 * 玩—我的游戏: 顶部统计、轮播图和子页签
 */
data class BeanMyGameData(
    val data: DataBean? = null,
) : JBeanBase() {
    data class DataBean(
        val top: TopBean? = null,
        val banner: List<JBeanIndexIndex.BannerBean>? = null,
        val tab_list: List<BeanUpHomeTab.ShowInfoBean>? = null, // 子页签: 1 已装, 2 可更新, 3 下载, 4 预约, 5 在玩
    )

    /**
     * play_times is text shown with its own unit, and the counts are 0 when absent.
     */
    data class TopBean(
        val collect_count: Int = 0, // 收藏的游戏数
        val play_game: Int = 0, // 玩过的游戏数
        val play_times: String? = null, // 游戏时长
        val unit: String? = null, // 时长的单位
    )
}
