package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.ItemUpCollectionListBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 游戏详情页的合集列表：合集封面、名称、收藏数和热度，点开看合集详情
 */
class UpCollectionListAdapter(activity: Activity) : BaseVBAdapter<BeanHomeCollect>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_up_collection_list) as ItemUpCollectionListBinding
        return CollectionHolder(binding)
    }

    inner class CollectionHolder(val binding: ItemUpCollectionListBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            // The cover is loaded only when listBanner is set, with 8 as the round radius and a
            // transparent placeholder colour.
            if (item.listBanner != null) {
                GlideUtils.loadRoundImage(mActivity, item.listBanner, binding.ivIcon, 8f, Color.TRANSPARENT, 95)
            }
            binding.tvName.text = item.title
            // The collect and click counts are shown as plain numbers, without any formatting.
            binding.tvCollect.text = "${item.collects}"
            binding.tvHot.text = "${item.clicks}"
            // After one tap, further taps within 500 ms are ignored. Details open by collection id
            // and title.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                UpCollectionDetailsActivity.launch(mActivity, item.id, item.title)
            }
        }
    }
}
