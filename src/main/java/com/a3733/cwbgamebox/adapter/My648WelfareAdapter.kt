/*
 * Shows the user's 648 welfare games using the shared game-row binders from UpGameListAdapter. The
 * row is then restyled with a "去使用" button and a fixed icon margin. The hosting fragment supplies
 * both the activity and a section name, which is written onto each game before it is bound.
 * Tapping a row opens that game's detail page.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.BaseSensorsDataFragment
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.Item648WelfareBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class My648WelfareAdapter(val fragment: BaseSensorsDataFragment): BaseVBAdapter<BeanGame>(fragment.mActivity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_648_welfare) as Item648WelfareBinding)
    }

    inner
    class ItemHolder(val binding: Item648WelfareBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item: BeanGame? = getItem(position)
            if (item != null) {
                // The section name is written onto the BeanGame itself, so the game object carries
                // it after binding.
                item.section_name = fragment.fragmentName
                UpGameListAdapter.bindTextInfo(binding, item)
                // The literals 0, 72.0F and 1 are passed to the shared binder unchanged.
                UpGameListAdapter.bindGameItem(mActivity, binding, 0, item, position, 72.0F, 1)
                // These margins are set after the shared binders run, so they replace any margin
                // those binders set on the icon.
                ViewUtil.setMargins(binding.gameView.ivIcon, SizeUtils.dp2px(12.0F), SizeUtils.dp2px(8.0F), 0, SizeUtils.dp2px(8.0F))
            }

            // These overrides run even when the item is null. They restyle the button that the
            // shared binders may have set up.
            binding.tvNumber.visibility = View.GONE
            binding.tvBtn.text = "去使用"
            binding.tvBtn.setTextColor(Color.parseColor("#FF5F77"))
            binding.tvBtn.setBackgroundResource(R.drawable.shape_fff0f5_co30)

            // A null item is passed straight to GameDetailActivity.start. Taps within 500 ms of an
            // accepted tap are ignored.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { o ->
                    GameDetailActivity.start(mActivity, item)
                }
        }

    }
}
