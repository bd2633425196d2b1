/*
 * Shows toolbox games as rows with a rounded icon, a title and a description, and a tap opens the
 * game's detail page.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemToolboxBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class ToolboxAdapter(activity: Activity) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        // There is one view type, so every row uses item_toolbox.
        return ItemHolder(getBinding<ItemToolboxBinding>(parent, R.layout.item_toolbox))
    }

    inner class ItemHolder(val binding: ItemToolboxBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)

            binding.apply {
                GlideUtils.loadRoundImage(
                    mActivity,
                    item.titlepic,
                    ivIcon,
                    12f,
                    R.drawable.shape_place_holder
                )
                tvTitle.text = item.title
                // Falls back to newstext when yxftitle is null or empty.
                tvDesc.text = if (TextUtils.isEmpty(item.yxftitle)) item.newstext else item.yxftitle
            }

            // Only the first tap in 500 ms counts. The icon view is passed with the game to
            // GameDetailActivity.start.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                GameDetailActivity.start(mActivity, item, binding.ivIcon)
            }
        }
    }
}
