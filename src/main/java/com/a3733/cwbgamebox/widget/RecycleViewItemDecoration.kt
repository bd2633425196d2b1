/*
 * Computes spacing offsets for each RecyclerView item, with separate branches for grid, linear and
 * staggered-grid layout managers; any other manager gets no offsets. The grid and staggered
 * branches split the horizontal gap across columns so that every item gets the same total side
 * spacing. They first round the gap to a multiple of the column count so the divisions come out
 * exact. The layout manager, the staggered span count and the rounded gap are stored in fields on
 * the first call and reused on later calls.
 */
package com.a3733.cwbgamebox.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class RecycleViewItemDecoration(
    private val verticalSpacing: Int,
    private var horizontalSpacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
  /**
   * Stays zero until the first staggered-grid call caches the span count.
   */
  private var spanCount = 0
  private var layoutManager: RecyclerView.LayoutManager? = null

  constructor(spacing: Int, includeEdge: Boolean) : this(spacing, spacing, includeEdge)

  /**
   * Rounds y to the nearest multiple of x, with ties going up: x=3, y=10 gives 9, and x=4, y=10
   * gives 12.
   */
  fun nearestMultiple(x: Int, y: Int): Int {
    val r = y % x
    return if (r == 0) y else if (r < x - r) y - r else y + (x - r)
  }

  override fun getItemOffsets(
      outRect: Rect, view: View, parent: RecyclerView,
      state: RecyclerView.State
  ) {
    if (layoutManager == null)
      layoutManager = parent.layoutManager

    if (layoutManager is GridLayoutManager) {
      val childAdapterPosition = parent.getChildAdapterPosition(view)
      var spanSize = (layoutManager as GridLayoutManager).spanSizeLookup
          .getSpanSize(childAdapterPosition)
      // The value is reassigned to the grid's spanCount divided by this item's span size, which is
      // the number of items per row at this width; with 4 spans and a 2-span item it becomes 2.
      spanSize = ((layoutManager as GridLayoutManager).spanCount).div(
          spanSize
      )
      val column = (layoutManager as GridLayoutManager).spanSizeLookup
          .getSpanIndex(
              childAdapterPosition,
              spanSize
          ) % spanSize
      // This overwrites the field, so the rounding done for one item carries into later calls.
      horizontalSpacing = nearestMultiple(spanSize, horizontalSpacing)
      if (includeEdge) {
        if (spanSize > 1) {
          // With a gap of 12 and 3 items per row, the columns get left/right offsets of 12/4, 8/8
          // and 4/12, so neighbouring items add up to 12, the same as the outer edges.
          outRect.left = horizontalSpacing - column * horizontalSpacing / spanSize
          outRect.right = (column + 1) * horizontalSpacing / spanSize
        } else {
          outRect.left = horizontalSpacing
          outRect.right = horizontalSpacing
        }
        // Only the first row gets a top gap; the check assumes the first spanSize positions form
        // that row.
        if (childAdapterPosition < spanSize) {
          outRect.top = verticalSpacing
        }
        outRect.bottom = verticalSpacing
        return
      } else {
        if (spanSize > 1) {
          // With the same gap of 12 and 3 items per row, the offsets are 0/8, 4/4 and 8/0: there
          // is no outer edge, and the inner gaps are 12.
          outRect.left = column * horizontalSpacing / spanSize
          outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanSize
        } else {
          outRect.left = 0
          outRect.right = 0
        }
        if (childAdapterPosition < spanSize) {
          return  // 第一排没有 top
        }
      }
    } else if (layoutManager is LinearLayoutManager) {
      val childAdapterPosition = parent.getChildAdapterPosition(view)
      if ((layoutManager as LinearLayoutManager).orientation
          == LinearLayoutManager.HORIZONTAL
      ) {
        if (!includeEdge) {
          if (childAdapterPosition != 0) {
            outRect.left = horizontalSpacing
          }
          return
        } else {
          if (childAdapterPosition == 0) {
            outRect.left = horizontalSpacing
          }
          outRect.top = verticalSpacing
          outRect.right = horizontalSpacing
          outRect.bottom = verticalSpacing
        }
      } else {
        if (includeEdge) {
          if (childAdapterPosition == 0) {
            outRect.top = verticalSpacing
          }
          outRect.right = horizontalSpacing
          outRect.left = horizontalSpacing
          outRect.bottom = verticalSpacing
          return
        } else {
          if (childAdapterPosition == 0) {
            return  // 第一排没有 top
          }
        }
      }
    } else if (layoutManager is StaggeredGridLayoutManager) {
      // This is read once and cached, and horizontalSpacing is rounded only at that time.
      if (spanCount == 0) {
        spanCount = (layoutManager as StaggeredGridLayoutManager).spanCount
        horizontalSpacing = nearestMultiple(spanCount, horizontalSpacing)
      }
      val params = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
      val column = params.spanIndex
      // Staggered items always get a top gap, including those in the first row.
      outRect.top = verticalSpacing
      if (includeEdge) {
        outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount
        outRect.right = (column + 1) * horizontalSpacing / spanCount
      } else {
        outRect.left = column * horizontalSpacing / spanCount
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
      }
      return
    } else {
      return
    }
    // Control reaches this line for grid and vertical-linear items outside the first row when
    // includeEdge is false, and for horizontal-linear items when includeEdge is true.
    outRect.top = verticalSpacing
  }
}
