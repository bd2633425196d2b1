package com.a3733.cwbgamebox.adapter

import com.a3733.gamebox.bean.BeanWelfareCenter

/**
 * 版块底部按钮: 按版块的 action 跳转
 */
internal class UpWelfareCenterIndexAdapterSetItemBottomStyleClosure(
    private val bean: BeanWelfareCenter.DataBean,
    private val adapter: UpWelfareCenterIndexAdapter
) : () -> Unit {
    override fun invoke() {
        // The adapter decides where the section's action leads.
        adapter.openItemAction(bean)
    }
}
