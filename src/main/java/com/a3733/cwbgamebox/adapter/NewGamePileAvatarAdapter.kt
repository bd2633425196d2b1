/*
 * Shows a list of games as rounded cover images only, with no text and no click handling.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemNewGamePileAvatarBinding

class NewGamePileAvatarAdapter(val activity: Activity) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        // The base helper inflates the layout, and the cast ties this adapter to that layout's
        // generated binding class.
        val binding = getBinding(parent, R.layout.item_new_game_pile_avatar) as ItemNewGamePileAvatarBinding
        return ItemHolder(binding)
    }


    inner class ItemHolder(val binding: ItemNewGamePileAvatarBinding) : HMBaseViewHolder(binding.root) {
        
        override fun onBind(position: Int) {
            val item = getItem(position)
            // Loads the game's titlepic with corner radius 10 and shows the rounded placeholder
            // while the image loads.
            GlideUtils.loadRoundImage(activity, item.titlepic, binding.ivAvatar, 10.0f, R.drawable.shape_place_holder10)
        }
    }
}
