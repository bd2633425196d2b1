package com.a3733.cwbgamebox.adapter

import android.view.View
import android.widget.TextView
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.Utils
import com.a3733.gamebox.R

class `UpTopClassifyAdapter$ClassifyViewHolder_ViewBinding` @UiThread constructor(
    target: UpTopClassifyAdapter.ClassifyViewHolder,
    source: View
) : Unbinder {
    /**
     * Cleared by unbind, so a second unbind throws instead of passing silently.
     */
    private var target: UpTopClassifyAdapter.ClassifyViewHolder? = null

    init {
        this.target = target
        // Throws if the layout has no tv_title or it is not a TextView.
        target.tvTitle =
            Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView::class.java)
    }

    override fun unbind() {
        target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
    }
}
