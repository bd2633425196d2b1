/*
 * Lists game collections, each with a rounded banner and a title. A tap opens
 * UpCollectionDetailsActivity with the collection's id and title.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.ItemMoreCollectBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class MoreCollectAdapter(activity: Activity) : BaseVBAdapter<BeanHomeCollect>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_more_collect) as ItemMoreCollectBinding
        return CollectHolder(binding)
    }

    inner class CollectHolder(val binding: ItemMoreCollectBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)
            // The banner is drawn with 8f rounded corners, and shape_place_holder10 is shown until
            // the image loads.
            GlideUtils.loadRoundImage(mActivity, item.listBanner, binding.ivIcon, 8f, R.drawable.shape_place_holder10)
            binding.tvTitle.text = item.title
            // Only the first tap in each second launches the details screen, so a quick double tap
            // opens it once.
            RxView.clicks(itemView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { UpCollectionDetailsActivity.launch(mActivity, item.id, item.title) }
        }
    }
}
