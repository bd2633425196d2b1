package com.a3733.cwbgamebox.utils

import android.app.Activity
import android.view.View
import cn.luhaoming.libraries.widget.TagGroup
import com.a3733.gamebox.bean.local.LBeanSearchHistory

class CommonUtilsSetFastFlowLayoutAdapterClosure2(
    private val listener: TagGroup.OnTagClickListener?,
    private val activity: Activity
) : (View, LBeanSearchHistory, Int) -> Unit {
    override fun invoke(view: View, item: LBeanSearchHistory, position: Int) {
        // A click passes only the title; with no listener, nothing happens.
        listener?.onTagClick(item.title)
    }
}
