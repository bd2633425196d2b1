/*
 * Binds rented-account order cards and drives one shared countdown for them. onBind subtracts the
 * current time from the item's create_time, shows the remainder in hours and minutes and passes it
 * to startCountDown, whose timer lives in WeChatGameManager.mTimer; when that timer finishes,
 * onRefreshListener is called. Detaching the list or any item view cancels the timer.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZhHomeOrderBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.mine.MyZuHaoListActivity
import com.a3733.gamebox.vest.zuhao.utils.ZhSpanTextViewUtil
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.wxgame.WeChatGameManager
import java.util.concurrent.TimeUnit

class MainZhHomeOrderAdapter(activity: Activity) : BaseVBAdapter<ZhItemBean>(activity) {

    /**
     * Drops leftover seconds and pads each part to two digits: 11,040,000 ms is 11,040 s, which is
     * 3 hours with 240 s left, or 4 minutes, so "03:04". Hours are not capped, and any exception
     * returns an empty string.
     */
    @SuppressLint("DefaultLocale")
    fun formatWithPadding(millis: Long): String {
        try {
            val seconds = millis / 1000
            val hours = String.format("%02d", seconds / 3600)
            val minutes = String.format("%02d", (seconds % 3600) / 60)
            return "$hours:$minutes" //输出 03:04
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    var onRefreshListener: (() -> Unit)? = null

    //倒计时
    fun startCountDown(millis: Long) {
        // Cancelling first keeps a single timer across all items, so the last item bound with time
        // left decides when the refresh fires.
        WeChatGameManager.mTimer?.cancel()
        WeChatGameManager.mTimer = object : CountDownTimer(millis, 1000) {
            // Ticks are ignored, so tvTime keeps the value written at bind time.
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                onRefreshListener?.invoke()
            }
        }
        WeChatGameManager.mTimer?.start()
    }

    inner class ItemHolder(val binding: ItemMainZhHomeOrderBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            binding.mShadowLayout.setRadius(DisplayUtils.dp2px(14f))
            //租号名称
            binding.tvTitle.text = item.title

            //图标
            GlideUtils.loadRoundImage(mActivity, item.titlepic, binding.ivIcon, 12f, R.drawable.shape_place_holder10)

            ZhSpanTextViewUtil.setSpanText(mActivity, binding.tvTitle, item.title, "租用中", Color.parseColor("#FF4052"), "#FF4052")

            //倒计时
            val time = item.create_time * 1000 - System.currentTimeMillis()
            if (time > 0){
                //租号中
                binding.tvTime.visibility = View.VISIBLE
                binding.tvTime.text = formatWithPadding(time)

                startCountDown(time)

            }else{
                binding.tvTime.visibility = View.VISIBLE
                binding.tvTime.text = "00时00分"
            }

            RxView.clicks(binding.btn).throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe {
                        MyZuHaoListActivity.start(mActivity)
                    }
        }
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder =
            ItemHolder(getBinding(parent, R.layout.item_main_zh_home_order))


    // 界面销毁
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        WeChatGameManager.mTimer?.cancel()
    }

    // 界面离开显示范围
    override fun onViewDetachedFromWindow(holder: HMBaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Any one item leaving the screen stops the shared timer, even one that another item
        // started. The timer restarts only when an item with time left is bound again.
        WeChatGameManager.mTimer?.cancel()
    }

}
