/*
 * Lists online-game category titles and opens the category list screen when one is tapped. Each
 * bound row subscribes to clicks on its whole item view. The click passes the adapter's classId
 * with the item's oldId, title and type.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.UpOnlineClassifyListActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanGameCateNav
import com.a3733.gamebox.databinding.ItemUpOnlineClassifyBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

// 在线游戏nav分类列表
class UpOnlineClassifyAdapter(activity: Activity) : BaseVBAdapter<JBeanGameCateNav.CateThemeBean>(activity) {

    /**
     * Read when a click fires, not at bind time, so a value set later still reaches the screen; it
     * may be null.
     */
    var classId: String? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return CateHolder(getBinding(parent, R.layout.item_up_online_classify))
    }

    inner class CateHolder(val binding: ItemUpOnlineClassifyBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.tvCate.text = item.title
            // throttleFirst keeps only the first click in each 500 ms window, so a fast double tap
            // opens one screen.
            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    UpOnlineClassifyListActivity.start(mActivity, classId,
                        item.oldId, item.title, item.type)
                }
        }
    }
}
