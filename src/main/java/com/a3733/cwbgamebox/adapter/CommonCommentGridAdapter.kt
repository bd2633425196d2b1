/*
 * Shows at most three thumbnails of a comment's images. When there are more, the third cell
 * carries a "+N" badge counting the hidden ones. getItemCount caps the rows, but onBind and the
 * click handler still read the full items list. A tap records each image's on-screen rectangle
 * through the RecyclerView given to the constructor, then opens the image viewer over every image,
 * starting at the tapped index.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.photoviewer.ImageBean
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemCommonCommentGridBinding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.a3733.gamebox.util.DrawableUtil
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class CommonCommentGridAdapter(activity: Activity, val recyclerView: RecyclerView?) :
    BaseVBAdapter<ImageBean>(activity) {

    /**
     * Limit on visible cells; both getItemCount and the badge check compare items.size against it.
     */
    private val maxShowCount = 3

    /**
     * For more than three images this returns 3, otherwise it defers to the base count; for
     * example, 5 images give 3 rows and 2 images give 2.
     */
    override fun getItemCount(): Int {
        if (items.size > maxShowCount) {
            return maxShowCount
        }
        return super.getItemCount()
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding =
            getBinding(parent, R.layout.item_common_comment_grid) as ItemCommonCommentGridBinding
        return AnnouncementHolder(binding)
    }

    inner class AnnouncementHolder(val binding: ItemCommonCommentGridBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            // A null item leaves the cell unbound and returns early.
            val item = getItem(position) as ImageBean? ?: return

            // Each thumbnail loads with a corner value of 12 and shape_place_holder as the
            // placeholder.
            GlideUtils.loadRoundImage(
                mActivity,
                item.thumbUrl,
                binding.ivIcon,
                12f,
                R.drawable.shape_place_holder
            )
            // Only the last visible cell (position 2) shows the badge, and only when images are
            // hidden; for example, 5 images put "+2" on the third cell. Every other path sets
            // GONE, which also clears a badge left on a recycled view.
            if (items.size > maxShowCount) {
                if (position == maxShowCount - 1) {
                    binding.tvMoreCount.visibility = View.VISIBLE
                    binding.tvMoreCount.text = "+" + (items.size - maxShowCount)
                    binding.tvMoreCount.background = DrawableUtil.createRoundRectDrawable(
                        Color.parseColor("#61000000"),
                        SizeUtils.dp2px(12f).toFloat()
                    )
                } else {
                    binding.tvMoreCount.visibility = View.GONE
                }
            } else {
                binding.tvMoreCount.visibility = View.GONE
            }

            // Taps are throttled to the first one in each 1000 ms window.
            RxView.clicks(itemView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    var count = 0
                    // The handler needs a non-null recyclerView whose layout manager is a
                    // LinearLayoutManager, as this cast demands.
                    val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
                    // The loop covers every image, not just the three cells shown; count stays 0,
                    // so image i is looked up at adapter position i.
                    val iter = 0 + items.size
                    // Record the on-screen bounds of each image for the viewer's transition
                    for (i in 0 until iter) {
                        // A position with no laid-out view, such as image 4 when only three cells
                        // exist, leaves its Rect empty.
                        val view = layoutManager.findViewByPosition(i + count)
                        val rect = Rect()
                        if (view != null) {
                            layoutManager.findViewByPosition(i + count)?.getGlobalVisibleRect(rect)
                        }
                        // Every ImageBean gets a bounds value, either a filled rectangle or an
                        // empty one.
                        items[i + count].setBounds(rect)
                    }
                    // The viewer gets the whole list, so it can page through hidden images too,
                    // and it opens at the tapped position.
                    ImageViewerActivity.startTrans(mActivity, items, position)
                }
        }
    }
}
