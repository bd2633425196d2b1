package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.TimeUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanNews
import com.a3733.gamebox.databinding.ItemMyGameFanliBinding

/**
 * 我的游戏里 BT 游戏的返利活动: 活动标题与截止时间
 */
class MyGameFanliAdapter(activity: Activity, val game: BeanGame?) : BaseVBAdapter<BeanNews>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_my_game_fanli))
    }

    inner class ItemHolder(val binding: ItemMyGameFanliBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            binding.tvTitle.text = item.title
            val endTime = item.endTime
            // An endTime of 0 or less means no deadline. The time line is hidden and nothing more
            // is bound.
            if (endTime <= 0) {
                binding.tvTime.visibility = View.GONE
                return
            }
            binding.tvTime.visibility = View.VISIBLE
            // endTime is in seconds, so the current milliseconds are divided by 1000 first.
            // Reaching endTime exactly counts as ended.
            binding.tvTime.text = if (System.currentTimeMillis() / 1000L < endTime)
                mActivity.getString(R.string.game_activity_end_time, TimeUtils.formatTime(endTime, TimeUtils.DATE_TIME_FORMAT))
            else
                mActivity.getString(R.string.game_activity_ended)
        }
    }
}
