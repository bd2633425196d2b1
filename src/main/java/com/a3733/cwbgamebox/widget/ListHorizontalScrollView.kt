package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.HorizontalScrollView
import kotlin.math.abs

/**
 * A HorizontalScrollView for list items: a tap that does not scroll it is a click on it,
 * so the item under it can still be clicked through its click listener.
 */
class ListHorizontalScrollView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

  private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
  private var downX = 0f
  private var downY = 0f
  private var moved = false

  /**
   * dispatchTouchEvent sees every event, even ones a child handles, so movement is tracked here.
   */
  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    when (ev.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        downX = ev.x
        downY = ev.y
        moved = false
      }

      MotionEvent.ACTION_MOVE -> {
        // Moving beyond touch slop on either axis marks the gesture as a scroll.
        if (abs(ev.x - downX) > touchSlop || abs(ev.y - downY) > touchSlop) {
          moved = true
        }
      }

      // A cancelled gesture counts as moved, so it never becomes a click.
      MotionEvent.ACTION_CANCEL -> moved = true
    }
    return super.dispatchTouchEvent(ev)
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(ev: MotionEvent): Boolean {
    val handled = super.onTouchEvent(ev)
    // performClick fires only on an up that never moved; super's result is still returned
    // unchanged.
    if (ev.actionMasked == MotionEvent.ACTION_UP && !moved) {
      performClick()
    }
    return handled
  }
}
