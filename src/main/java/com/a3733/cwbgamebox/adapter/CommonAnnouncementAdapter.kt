/*
 * Binds a game's notice entries into rows that show each notice's tag name and title, and opens a
 * screen chosen by the notice's type when a row is tapped. onCreate inflates the row layout and
 * wraps it in AnnouncementHolder, and onBind fills that holder from the item at its position.
 * isFuLi is read only at bind time, so rows already on screen keep their old tag background until
 * they are bound again.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ItemCommonAnnouncementBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class CommonAnnouncementAdapter(activity: Activity) :
    BaseVBAdapter<JBeanGameDetail.FuLiNotice>(activity) {

    /**
     * Adapter-wide switch for the tag background: true selects bg_c_detail_ann and false selects
     * bg_c_detail_ann_y, for every row.
     */
    var isFuLi = true

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding =
            getBinding(parent, R.layout.item_common_announcement) as ItemCommonAnnouncementBinding
        return AnnouncementHolder(binding)
    }

    inner class AnnouncementHolder(val binding: ItemCommonAnnouncementBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position) as JBeanGameDetail.FuLiNotice
            binding.tvName.text = item.tag_name
            binding.tvContent.text = item.title
            if (isFuLi) {
                binding.tvName.setBackgroundResource(R.drawable.bg_c_detail_ann)
            } else {
                binding.tvName.setBackgroundResource(R.drawable.bg_c_detail_ann_y)
            }

            // Only the first tap in each 1000 ms window reaches the handler; for example, taps at
            // 0 ms and 400 ms open one screen, and a tap at 1200 ms opens another.
            RxView.clicks(itemView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Type 0 and type 2 open the notice's url, type 1 opens by the notice's id,
                    // and any other type does nothing.
                    when (item.type) {
                        0 -> WebViewActivity.start(mActivity, item.url)
                        1 -> UpCollectionDetailsActivity.launch(mActivity, item.id, null)
                        2 -> WebViewActivity.startNoToolBar(mActivity, item.url)
                    }
                }
        }
    }
}
