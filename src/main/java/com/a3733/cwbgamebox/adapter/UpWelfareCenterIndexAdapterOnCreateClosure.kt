package com.a3733.cwbgamebox.adapter

import android.view.View
import cn.luhaoming.libraries.base.HMBaseViewHolder

/**
 * 未知的版块类型: 空白视图
 */
internal class UpWelfareCenterIndexAdapterOnCreateClosure(view: View) : HMBaseViewHolder(view) {
    /**
     * Nothing to bind, since unknown section types show an empty view.
     */
    override fun onBind(position: Int) {
    }
}
