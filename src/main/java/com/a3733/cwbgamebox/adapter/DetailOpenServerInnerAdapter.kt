/*
 * Shows each server of one section as a grid cell with its state, its open time and a remind-me
 * button. The time is formatted on bind and formatted again whenever the button calls back, unless
 * the host activity is a BasicActivity that reports it is being dragged.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup

import cn.luhaoming.libraries.base.BasicActivity
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.TimeUtils

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanServer
import com.a3733.gamebox.databinding.ItemDetailOpenServerInnerBinding

class DetailOpenServerInnerAdapter(activity: Activity) : BaseVBAdapter<BeanServer>(activity) {
    /**
     * Kept as a property so the button's callback can test the host activity's type and drag
     * state.
     */
    var activity: Activity
    init {
        this.activity = activity
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding<ItemDetailOpenServerInnerBinding>(parent, R.layout.item_detail_open_server_inner))
    }

    inner class ItemHolder(val binding: ItemDetailOpenServerInnerBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {

            val item = getItem(position) ?: return
            binding.tvServer.text = item.state
            binding.btnRemindMe.visibility = View.VISIBLE
            // Formats the open time once on bind; the button callback below may redo it later with
            // the same item.
            updateTime(item, item.realCountdownSecond)
            //预约开服
            binding.btnRemindMe.init(
                mActivity,
                R.drawable.shape_e4fcf0_r6,
                mActivity.resources.getColor(R.color.color_2bbe88), item
            ) {
                // Skip refreshing while the host list is being dragged
                if (activity is BasicActivity) {
                    if ((activity as BasicActivity).isDragging()) {
                        return@init
                    }
                }
                updateTime(item, item.realCountdownSecond)
            }
        }

        fun updateTime(item: BeanServer, realCountdownSecond: Long) {
            // Uses the today_format1 string resource as the pattern when the server opens today.
            // Otherwise it uses MM-dd HH:mm, which gives month, day, hour and minute with no year.
            binding.tvTime.text = TimeUtils.formatTime(
                item.newstime, if (item.isToday) mActivity.getString(R.string.today_format1) else "MM-dd HH:mm"

            )
        }
    }
}
