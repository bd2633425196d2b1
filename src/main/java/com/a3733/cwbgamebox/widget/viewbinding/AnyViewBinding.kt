/*
 * Provides a data-binding click attribute that drops repeated taps, keeping the last accepted
 * click time in the view's tag.
 */
package com.a3733.cwbgamebox.widget.viewbinding

import android.view.View
import androidx.databinding.BindingAdapter

import com.a3733.gamebox.R

object AnyViewBinding {

    @JvmStatic
    @BindingAdapter(value = ["clickNoFast"])
    fun setClickNoFast(view: View, listener: View.OnClickListener?) {
        view.setOnClickListener { v: View ->
            var lastClickTime: Long? = view.getTag(R.id.last_click_time) as Long?
            val cur = System.currentTimeMillis()
            // Taps within 1000 ms of the last accepted one are ignored, and the stored time moves
            // only when a click passes.
            if (lastClickTime == null || cur - lastClickTime > 1000) {
                listener?.onClick(v)
                view.setTag(R.id.last_click_time, cur)
            }
        }
    }
}
