/*
 * Lists games as rows with a rounded cover, a name and a download button, and a tap on a row opens
 * that game's detail page. onBind takes the BeanGame at the holder's position, fills the name and
 * cover, and passes the activity and item to downloadBtn.init.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemUpCollectionGameBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class UpCollectionGameAdapter(activity: Activity) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemUpCollectionGameBinding = getBinding(parent, R.layout.item_up_collection_game)
        return GameHolder(binding)
    }

    inner class GameHolder(val binding: ItemUpCollectionGameBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.tvName.setText(item.getTitle())
            // The cover is drawn with a 12f corner radius and shows shape_place_holder until the
            // image is ready.
            GlideUtils.loadRoundImage(
                mActivity,
                item.getTitlepic(),
                binding.ivIcon,
                12f,
                R.drawable.shape_place_holder,
                95
            )
            binding.downloadBtn.init(mActivity, item)
            // throttleFirst keeps only the first tap in each 500 ms window. Two quick taps on a
            // row therefore start GameDetailActivity once.
            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe({
                    // The detail page gets the icon view as well as the game item.
                    GameDetailActivity.start(mActivity, item, binding.ivIcon)
                })
        }
    }
}
