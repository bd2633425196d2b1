package com.a3733.cwbgamebox.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.photoviewer.ImageBean
import com.a3733.gamebox.adapter.CwbGameScreenshotsAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.ui.etc.ImageViewerActivity

/**
 * Opens the screenshots full screen, each one carrying where its thumbnail sits on screen.
 */
class CommonUtilsSetCDetailAlbumClosure(
    private val rvImages: RecyclerView,
    private val adapter: CwbGameScreenshotsAdapter,
    private val activity: Activity,
    private val game: BeanGame?
) : CwbGameScreenshotsAdapter.OnItemClickedListener {
    override fun onMoreClicked() {
        // "More" opens at the first image.
        ImageViewerActivity.startTrans(activity, images(), 0)
    }

    override fun onItemClicked(view: View, position: Int) {
        ImageViewerActivity.startTrans(activity, images(), position)
    }

    private fun images(): ArrayList<ImageBean> {
        val layoutManager = rvImages.layoutManager
        val images = ArrayList<ImageBean>()
        for ((index, item) in adapter.items.withIndex()) {
            val bean = ImageBean(item.imgUrl)
            val bounds = Rect()
            // Items scrolled off screen have no view, so their bounds stay an empty Rect.
            layoutManager?.findViewByPosition(index)?.getGlobalVisibleRect(bounds)
            bean.bounds = bounds
            images.add(bean)
        }
        return images
    }
}
