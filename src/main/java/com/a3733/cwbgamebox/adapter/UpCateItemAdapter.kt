/*
 * Shows category items as rows with a rounded icon and a title, and passes the tapped item's id to
 * onItemClickListener. onCreate inflates each row's binding and wraps it in GameHolder, whose
 * onBind fills the views from the item at that position.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.bean.BeanClassifyCate
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemUpCateListBinding

class UpCateItemAdapter(activity: Activity) : BaseVBAdapter<BeanClassifyCate.Item>(activity) {

    /**
     * Gets the id of the tapped item. Nothing happens when no listener has been set.
     */
    var onItemClickListener: ((String) -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemUpCateListBinding = getBinding(parent, R.layout.item_up_cate_list)
        return GameHolder(binding)
    }

    inner class GameHolder(val binding: ItemUpCateListBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            GlideUtils.loadRoundImage(mActivity, item.img, binding.ivIcon,8f, R.drawable.shape_place_holder)
            binding.tvTitle.text = item.title
            binding.root.setOnClickListener {
                // Taps on items whose id is null are ignored, so the listener only ever gets a
                // non-null string.
                item.id?.let {
                    onItemClickListener?.invoke(it)
                }
            }

        }
    }
}
