/*
 * Shows home collections as rows with a banner image and a description, and opens the collection's
 * details when a row is tapped. onCreate inflates the row into an ItemHolder. Its onBind fills the
 * views from the item at that position and attaches the click handler. Users who are not logged in
 * go to the login screen instead.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.ItemNetGameCollectionBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity

// 新版服的网游页集合
class UpNetGameCollectionAdapter(activity: Activity) : BaseVBAdapter<BeanHomeCollect>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_net_game_collection))
    }

    inner class ItemHolder(val binding: ItemNetGameCollectionBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // A null item leaves the row unbound and without a click handler.
            val item = getItem(position) ?: return
            // Only a non-null banner starts an image load, and that load is given the placeholder
            // shape.
            if (item.listBanner != null) {
                GlideUtils.displayImage(mActivity, item.listBanner, binding.ivIcon, R.drawable.shape_place_holder)
            }
            binding.tvDesc.text = item.desc
            binding.root.clickEventWithContext(item.click_id, true) {
                // Login is checked when the tap happens, so logging in after the row was bound
                // works without rebinding.
                if (!UserMagic.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(mActivity)
                } else {
                    UpCollectionDetailsActivity.launch(mActivity, item.id, item.title)
                }
            }
        }
    }
}
