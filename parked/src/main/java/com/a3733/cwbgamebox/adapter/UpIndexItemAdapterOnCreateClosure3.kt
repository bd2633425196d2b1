package com.a3733.cwbgamebox.adapter

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.holder.SpImageTextTabViewHolder
import com.blankj.utilcode.util.SizeUtils

class UpIndexItemAdapterOnCreateClosure3 : SpImageTextTabViewHolder.LoadStyleRender {
    override fun getItemWidth(): Int {
        return SizeUtils.b(80f)
    }

    override fun styleTitle(view: TextView?) {
        view?.apply {
            ViewUtil.setMarginTop(this, SizeUtils.b(8f))
            setTextSize(13f)
            setTextColor(Color.WHITE)
            paint.isFakeBoldText = true
        }
    }

    override fun getMargin(): Int = SizeUtils.b(9f)

    override fun setupContainer(layout: LinearLayout?, index: Int) {
        layout?.setPadding(
            SizeUtils.b(12f),
            SizeUtils.b(10f),
            SizeUtils.b(12f),
            SizeUtils.b(5f)
        )
    }
}
