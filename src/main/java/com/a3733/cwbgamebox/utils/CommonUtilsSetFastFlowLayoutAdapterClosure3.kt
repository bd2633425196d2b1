package com.a3733.cwbgamebox.utils

import android.view.View
import android.widget.ImageView

object CommonUtilsSetFastFlowLayoutAdapterClosure3 : (View, Boolean) -> Unit {
    override fun invoke(foldView: View, isExpand: Boolean) {
        val arrow = foldView as? ImageView ?: return
        // The arrow turns 180 degrees when expanded; a fold view that is not an ImageView is left
        // alone.
        arrow.rotation = if (isExpand) 180f else 0f
    }
}
