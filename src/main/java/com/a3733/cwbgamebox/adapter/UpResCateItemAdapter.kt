/*
 * Shows resource categories as rounded icons with titles and reports taps to onItemClickListener.
 * The adapter opens no screen itself, so whoever sets the listener decides what happens.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanUpCate
import com.a3733.gamebox.databinding.ItemUpCateListBinding

class UpResCateItemAdapter(activity: Activity) : BaseVBAdapter<JBeanUpCate.BeanUpCateItem>(activity) {

    /**
     * Gets the tapped item's id. It is read at click time, so it can be set after binding, and
     * while it is null taps do nothing.
     */
    var onItemClickListener: ((id: String) -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return GameHolder(getBinding(parent, R.layout.item_up_cate_list))
    }

    inner class GameHolder(val binding: ItemUpCateListBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position)

            // 图标，标题
            GlideUtils.loadRoundImage(mActivity, item.img, binding.ivIcon, 8f, R.drawable.shape_place_holder)
            binding.tvTitle.text = item.title

            binding.root.setOnClickListener {
                // Items with a null id ignore taps.
                item.id?.let {
                    onItemClickListener?.invoke(it)
                }
            }
        }
    }

}
