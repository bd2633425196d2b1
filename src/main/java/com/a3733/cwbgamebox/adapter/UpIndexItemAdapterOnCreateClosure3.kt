/*
 * Style render for image-and-text tab items. Each item is 80dp wide with a 9dp margin, and titles
 * get an 8dp top margin in bold white 13sp text. Every container gets 12dp side padding, 10dp top
 * padding and 5dp bottom padding.
 */
package com.a3733.cwbgamebox.adapter

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.holder.SpImageTextTabViewHolder
import com.blankj.utilcode.util.SizeUtils

class UpIndexItemAdapterOnCreateClosure3 : SpImageTextTabViewHolder.LoadStyleRender {
    override fun getItemWidth(): Int {
        return SizeUtils.dp2px(80f)
    }

    override fun styleTitle(view: TextView?) {
        view?.apply {
            ViewUtil.setMarginTop(this, SizeUtils.dp2px(8f))
            // The single-argument setTextSize takes its value in sp.
            setTextSize(13f)
            setTextColor(Color.WHITE)
            // Fake bold thickens the stroke when drawing, so no bold typeface is needed.
            paint.isFakeBoldText = true
        }
    }

    override fun getMargin(): Int = SizeUtils.dp2px(9f)

    override fun setupContainer(layout: LinearLayout?, index: Int) {
        layout?.setPadding(
            SizeUtils.dp2px(12f),
            SizeUtils.dp2px(10f),
            SizeUtils.dp2px(12f),
            SizeUtils.dp2px(5f)
        )
    }
}
