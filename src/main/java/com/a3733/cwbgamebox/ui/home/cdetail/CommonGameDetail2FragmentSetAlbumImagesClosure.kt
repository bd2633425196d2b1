/*
 * Handles taps in a screenshot list. Before opening ImageViewerNewActivity at the tapped position,
 * it records the on-screen bounds of every image in fragment.screenshotsAdapter, so the viewer
 * receives each item's screen position along with the list.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a3733.gamebox.adapter.CommonGameScreenshots2Adapter
import com.a3733.gamebox.bean.NewImageBean
import com.a3733.gamebox.ui.etc.photo.ImageViewerNewActivity

class CommonGameDetail2FragmentSetAlbumImagesClosure(
    private val recyclerView: RecyclerView,
    private val fragment: CommonGameDetail2Fragment
) : CommonGameScreenshots2Adapter.OnItemClickedListener {

    override fun onItemClicked(v: View, position: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val beans = fragment.screenshotsAdapter?.items as ArrayList<NewImageBean>

        // 记录每张图片在屏幕上的位置，供大图查看使用
        for (j in beans.indices) {
            val view = layoutManager.findViewByPosition(j)
            val rect = Rect()
            // Only items with a laid-out view get real bounds; for an item scrolled off screen,
            // findViewByPosition returns null and its rect stays empty.
            view?.let {
                val viewHolder = layoutManager.findViewByPosition(j)
                viewHolder?.getGlobalVisibleRect(rect)
            }
            beans[j].setBounds(rect)
        }
        ImageViewerNewActivity.start(fragment.mContext, beans, position)
    }

    /**
     * Video taps are ignored.
     */
    override fun onVideoClicked() {
    }
}
