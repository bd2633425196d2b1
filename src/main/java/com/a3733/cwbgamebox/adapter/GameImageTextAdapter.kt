/*
 * Adapter for a list of BeanGame items, one item_game_image_and_text row each; the holder does no
 * layout work itself and hands each bound game and its position to two static helpers of
 * UpGameListAdapter.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemGameImageAndTextBinding

class GameImageTextAdapter(mActivity: Activity) : BaseVBAdapter<BeanGame>(mActivity) {

    override fun onCreate(viewGroup: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(viewGroup, R.layout.item_game_image_and_text))
    }

    inner class ItemHolder(val binding: ItemGameImageAndTextBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val bean = getItem(position)
            // setGameInfo runs before bindTextInfo, and both write into the same row binding.
            UpGameListAdapter.setGameInfo(mActivity, binding, 0, bean, position, 0f, 0, true)
            UpGameListAdapter.bindTextInfo(binding, bean)
        }
    }
}
