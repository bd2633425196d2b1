package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.photoviewer.ImageBean
import com.a3733.cwbgamebox.adapter.CommonCommentGridAdapter

/**
 * The images of a comment in one row; a tap beside the images calls the listener.
 */
@SuppressLint("ClickableViewAccessibility")
class CommonCommentGridLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val recyclerView = RecyclerView(context)

    private var listener: (() -> Unit)? = null

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.overScrollMode = OVER_SCROLL_NEVER
        // An ACTION_UP over no child counts as a tap beside the images.
        recyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP && recyclerView.findChildViewUnder(event.x, event.y) == null) {
                listener?.invoke()
            }
            // Returning false lets the RecyclerView still handle the touch, so its items stay
            // clickable.
            false
        }
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setDataAndUI(activity: Activity, images: ArrayList<ImageBean>?, listener: () -> Unit) {
        // Each bind replaces the listener, so only the latest bind's listener is called.
        this.listener = listener
        val adapter = CommonCommentGridAdapter(activity, recyclerView)
        adapter.setEnableFooter(false)
        recyclerView.adapter = adapter
        adapter.addItems(images, true)
    }
}
