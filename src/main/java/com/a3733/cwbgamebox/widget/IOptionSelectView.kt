package com.a3733.cwbgamebox.widget

/**
 * 筛选项视图：以筛选键 -> 选中项id 的形式交出当前的选择
 */
interface IOptionSelectView {
    /**
     * Keyed by filter key; a selected id may be null.
     */
    fun getOpSelectId(): MutableMap<String, String?>
}
