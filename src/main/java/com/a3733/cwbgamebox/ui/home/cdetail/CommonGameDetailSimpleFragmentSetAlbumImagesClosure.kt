/*
 * Click handler for the screenshot strip that records each screenshot's on-screen bounds, then
 * opens the full-screen image viewer at the tapped picture, putting the game image first when
 * there is one.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a3733.gamebox.adapter.CommonGameScreenshotsAdapter
import com.a3733.gamebox.bean.NewImageBean
import com.a3733.gamebox.ui.etc.photo.ImageViewerNewActivity

class CommonGameDetailSimpleFragmentSetAlbumImagesClosure(
    private val recyclerView: RecyclerView,
    private val fragment: CommonGameDetailSimpleFragment
) : CommonGameScreenshotsAdapter.OnItemClickedListener {
    override fun onMoreClicked() {
    }

    override fun onItemClicked(view: View, position: Int) {
        val lm = recyclerView.layoutManager as LinearLayoutManager
        val datas = fragment.screenshotsAdapter?.items as ArrayList<NewImageBean>
        val size = datas.size
        // Only items that have a laid-out view get measured; off-screen items keep an empty Rect
        // as their bounds.
        for (j in 0 until size) { // 获取可显示区域的item
            val itemView = lm.findViewByPosition(j)
            val bounds = Rect()
            if (itemView != null) {
                lm.findViewByPosition(j)?.getGlobalVisibleRect(bounds)
            }
            datas[j].bounds = bounds
        }

        val list = ArrayList<NewImageBean>()

        // When a game image is added at slot 0, each screenshot moves up by one: tapping
        // screenshot 2 opens viewer index 3.
        var index = position
        if (!TextUtils.isEmpty(fragment.getGameImageUrl())) {
            list.add(NewImageBean(fragment.getGameImageUrl()))
            index += 1
        }
        list.addAll(datas)

        ImageViewerNewActivity.start(fragment.mActivity, list, index)
    }
}
