/*
 * Binds game items to the simulator game-list layout with the shared
 * UpGameListAdapter.setSimulatorData binder. It then hides that layout's button and fixes each
 * item's width to 72% of the screen width, so neighboring items stay partly in view.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemSimulatorGameListBinding
import com.blankj.utilcode.util.ScreenUtils

@SuppressLint("CheckResult")
@StabilityInferred(parameters = 0)
class SimulatorDetailRecommendAdapter(activity: Activity) :
    BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(
        parent: ViewGroup?,
        viewType: Int
    ): HMBaseViewHolder {
        return ItemHolder(
            getBinding(
                parent,
                R.layout.item_simulator_game_list
            ) as ItemSimulatorGameListBinding
        )
    }

    inner class ItemHolder(val binding: ItemSimulatorGameListBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) as BeanGame
            UpGameListAdapter.setSimulatorData(mActivity, binding, item)
            // This runs after the shared binder, so the button stays hidden whatever that binder
            // set.
            binding.btn.visibility = View.GONE
            // The width is derived from the full screen width, not the parent's. For example, 1080
            // px × 0.72 = 777.6, which truncates to 777 px.
            binding.root.layoutParams.width =
                (ScreenUtils.getScreenWidth() * 0.72f).toInt()
        }
    }
}
