package com.a3733.cwbgamebox.utils

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.local.LBeanSearchHistory

class CommonUtilsSetFastFlowLayoutAdapterClosure(
    private val activity: Activity
) : (View, LBeanSearchHistory, Int) -> Unit {
    override fun invoke(view: View, item: LBeanSearchHistory, position: Int) {
        // A tag view without a tvTag text view is left as it is.
        view.findViewById<TextView>(R.id.tvTag)?.text = item.title
    }
}
