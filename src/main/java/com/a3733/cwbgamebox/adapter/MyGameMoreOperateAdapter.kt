package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemMyGameMoreOperateBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 我的游戏的更多操作: 每行一个操作 id, 点击交给 onOperate
 */
class MyGameMoreOperateAdapter(
    activity: Activity,
    val game: BeanGame?,
    val onOperate: (Int) -> Unit
) : BaseVBAdapter<Int>(activity) {

    companion object {
        /** 操作 id 对应的名称 */
        fun titleOf(operateId: Int): Int {
            // Ids 1 to 8 have their own titles. Any other id shows the clear-data title.
            return when (operateId) {
                1 -> R.string.my_game_operate_detail
                2 -> R.string.my_game_operate_cloud
                3 -> R.string.my_game_operate_uninstall
                4 -> R.string.my_game_operate_delete_task
                5 -> R.string.my_game_operate_shortcut
                6 -> R.string.my_game_operate_top
                7 -> R.string.my_game_operate_delete
                8 -> R.string.my_game_operate_not_interested
                else -> R.string.my_game_operate_clear_data
            }
        }
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_my_game_more_operate))
    }

    inner class ItemHolder(val binding: ItemMyGameMoreOperateBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // A null item leaves the recycled row as it was.
            val operateId = getItem(position) ?: return
            binding.tvOperate.setText(titleOf(operateId))
            // The whole row is clickable. Taps within 500 ms of the first are dropped.
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                onOperate(operateId)
            }
        }
    }
}
