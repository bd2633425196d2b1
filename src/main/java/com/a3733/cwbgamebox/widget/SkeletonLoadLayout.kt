package com.a3733.cwbgamebox.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import cn.luhaoming.libraries.base.HMBaseAdapter

/**
 * 加载中的骨架屏: 显示 layoutRes 画出的页面轮廓; 给了列表和它的 adapter 时,
 * 列表已有内容就不再盖住它(只在列表为空时显示骨架)
 */
class SkeletonLoadLayout @JvmOverloads constructor(
    context: Context,
    @LayoutRes layoutRes: Int,
    private val listView: View? = null,
    private val adapter: HMBaseAdapter<*>? = null,
) : FrameLayout(context) {

    val skeletonView: View = LayoutInflater.from(context).inflate(layoutRes, this, false)

    init {
        addView(skeletonView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Checked each time the layout becomes visible, so a reload over a filled list leaves the
        // list showing.
        if (visibility == View.VISIBLE) {
            skeletonView.visibility = if (hasListContent()) View.GONE else View.VISIBLE
        }
    }

    private fun hasListContent(): Boolean {
        // The skeleton always shows unless both a list and its adapter are given.
        return listView != null && adapter != null && adapter.getItemRealityCount() > 0
    }
}
