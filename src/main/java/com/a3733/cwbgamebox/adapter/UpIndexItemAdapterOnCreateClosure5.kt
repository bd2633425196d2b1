/*
 * Compact style render for image-and-text tab items: 65dp wide items with a 12dp margin and 12sp
 * black titles. Container padding is 10dp left and top, 14dp right and 3dp bottom, the same at
 * every index.
 */
package com.a3733.cwbgamebox.adapter

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.a3733.cwbgamebox.holder.SpImageTextTabViewHolder
import com.blankj.utilcode.util.SizeUtils

class UpIndexItemAdapterOnCreateClosure5 : SpImageTextTabViewHolder.LoadStyleRender {
    override fun getItemWidth(): Int {
        return SizeUtils.dp2px(65f)
    }

    override fun styleTitle(view: TextView?) {
        view?.setTextSize(12f)
        view?.setTextColor(Color.BLACK)
        // Without font padding, the extra space above and below the glyphs is dropped, so the
        // title's height fits the text.
        view?.includeFontPadding = false
    }

    override fun getMargin(): Int = SizeUtils.dp2px(12f)

    override fun setupContainer(layout: LinearLayout?, index: Int) {
        layout?.setPadding(
            SizeUtils.dp2px(10f),
            SizeUtils.dp2px(10f),
            SizeUtils.dp2px(14f),
            SizeUtils.dp2px(3f)
        )
    }
}
