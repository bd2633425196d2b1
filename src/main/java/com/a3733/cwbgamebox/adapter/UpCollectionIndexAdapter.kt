/*
 * Shows each BeanHomeCollect as an item_up_collection row with its banner image, description text
 * and a nested four-column grid of its games. onCreate inflates the binding and wraps it in a
 * CollectionHolder. The holder's onBind reads the entry with getItem(position) and fills every
 * view from it. A tap on the row sends a logged-out user to LoginActivity; a logged-in user gets
 * UpCollectionDetailsActivity with the collection's id and title.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.ItemUpCollectionBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity

/**
 * Describe:UP主合集
 */
class UpCollectionIndexAdapter(activity: Activity) : BaseVBAdapter<BeanHomeCollect>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        var binding = getBinding(parent, R.layout.item_up_collection) as ItemUpCollectionBinding
        return CollectionHolder(binding)
    }

    inner class CollectionHolder(val binding: ItemUpCollectionBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            // Each of the three sections is hidden when its source is null or empty, so an entry
            // with only a banner shows just the image.
            binding.ivThumb.visibility =
                if (item.listBanner.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.tvQuotations.visibility =
                if (item.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.rvGame.visibility =
                if (item.game_list.isNullOrEmpty()) View.GONE else View.VISIBLE

            // The text and image are still assigned when their views are hidden, so a later bind
            // that shows them starts from this entry's values.
            binding.tvQuotations.text = item.desc
            GlideUtils.displayImage(mActivity, item.listBanner, binding.ivThumb)

            // A new game adapter and layout manager are built on every bind, so a recycled row
            // does not keep the previous collection's games.
            val adapter = UpCollectionGameAdapter(mActivity)
            adapter.setEnableFooter(false)
            binding.rvGame.layoutManager = GridLayoutManager(mActivity, 4)
            // Nested scrolling is turned off so the inner grid does not scroll separately inside
            // the outer list.
            binding.rvGame.isNestedScrollingEnabled = false
            binding.rvGame.adapter = adapter
            adapter.addItems(item.game_list, true)

            // The login check runs inside the click, and the labelled return leaves only this
            // lambda, so navigation is skipped for logged-out users.
            itemView.clickEventWithContext(item.click_id, true) {
                if (!UserMagic.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(mActivity)
                    return@clickEventWithContext
                }
                UpCollectionDetailsActivity.launch(
                    mActivity,
                    item.id,
                    item.title
                )
            }
        }
    }
}
