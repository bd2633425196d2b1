/*
 * Turns a list of BeanGame items into rows that show the game's title and a rounded vertical
 * picture, and a tap on a row opens that game's detail screen. onCreate inflates the item layout
 * into a view binding and wraps it in ItemHolder. ItemHolder's onBind then fills that binding for
 * the row at the given position.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemPcCloudGameRecdYouBinding
import com.a3733.gamebox.ui.game.GameDetailActivity

class PcCloudGameRecdYouAdapter(val activity: Activity, val viewType: Int) :
    BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemPcCloudGameRecdYouBinding>(parent, R.layout.item_pc_cloud_game_recd_you)
        return ItemHolder(binding)
    }


    inner class ItemHolder(val binding: ItemPcCloudGameRecdYouBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // With no item at this position the row keeps whatever it showed from its previous
            // binding, because nothing is reset before returning.
            val item = getItem(position) ?: return
            binding.tvName.text = item.notNullTitle
            GlideUtils.loadRoundImage(mActivity, item.verticalPic, binding.ivIcon, 8f, R.drawable.shape_place_holder10)

            itemView.clickEventWithContext(item.click_id, false) {
                GameDetailActivity.start(mActivity, item)
            }
        }

    }
}
