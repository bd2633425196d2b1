/*
 * Fills and clears the ViewHolder's two TextView fields. The constructor looks up tvContent and
 * tvTime in the source view. unbind nulls both fields and drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.a3733.cwbgamebox.adapter

import android.view.View
import android.widget.TextView
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.Utils
import com.a3733.gamebox.R

class `UpDraftsAdapter$ViewHolder_ViewBinding` @UiThread constructor(
    target: UpDraftsAdapter.ViewHolder,
    source: View
) : Unbinder {
    private var target: UpDraftsAdapter.ViewHolder? = null

    init {
        this.target = target
        // findRequiredViewAsType throws if the id is missing or the view is not a TextView.
        target.tvContent = Utils.findRequiredViewAsType(
            source,
            R.id.tvContent,
            "field 'tvContent'",
            TextView::class.java
        )
        target.tvTime =
            Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView::class.java)
    }

    override fun unbind() {
        val target = target
            ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        target.tvContent = null
        target.tvTime = null
    }
}
