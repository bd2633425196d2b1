/*
 * Lists ZhItemBean orders with title, icon, price and remaining time, and asks the caller to
 * refresh when a row's time runs out. onBind derives the remaining milliseconds from create_time.
 * When time is left, it records its holder as timerOwner and calls startCountDown, which replaces
 * the single CountDownTimer kept in WeChatGameManager.mTimer. Because that timer is shared, only
 * the row bound most recently with time left is counted down. The timer is cancelled when the
 * adapter leaves its RecyclerView or when timerOwner's view detaches.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZh6OrderBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.mine.MyZuHaoListActivity
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.wxgame.WeChatGameManager
import java.util.concurrent.TimeUnit

class MainZh6OrderAdapter(activity: Activity) : BaseVBAdapter<ZhItemBean>(activity) {

    inner class ItemHolder(val binding: ItemMainZh6OrderBinding)
        :HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "SetTextI18n")
        override fun onBind(position: Int) {
            val item = getItem(position)?: return
            val binding = binding
            binding.tvTitle.text = item.title

            GlideUtils.displayImage(mActivity, item.titlepic, binding.ivIcon, 0)

            binding.tvUnitPrice.text = "￥${item.price}"


            // create_time is treated as seconds and scaled to milliseconds, so the result is the
            // remaining time in milliseconds. For example, a create_time 90 minutes ahead gives
            // 5,400,000.
            val days  = item.create_time *1000 - System.currentTimeMillis()
            // Zero or a negative value means the time is up: a fixed zero text is shown and no
            // timer is started.
            if (days > 0 ) {
                binding.tvTime.visibility = View.VISIBLE
                binding.tvTime.text = "剩余"+formatWithPadding(days)
                // Remembered so that onViewDetachedFromWindow cancels the timer only when this
                // row's view goes away.
                timerOwner = this
                startCountDown(days)

            } else {
                binding.tvTime.visibility = View.VISIBLE
                binding.tvTime.text = "剩余0小时0分"
            }

            RxView.clicks(binding.root)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    MyZuHaoListActivity.start(mActivity)
                }
        }

    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_main_zh6_order) as ItemMainZh6OrderBinding)
    }


    @SuppressLint("DefaultLocale")
    fun formatWithPadding(milliseconds: Long): String {
        var result = ""
        try {
            val seconds = milliseconds / 1000
            val hours = seconds / 3600
            val minutes = seconds % 3600 / 60
            result = String.format("%02d", hours) + "小时" + String.format("%02d", minutes) + "分"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private var timerOwner: HMBaseViewHolder? = null

    fun startCountDown(time:Long) {
        // shared timer held by WeChatGameManager, cancelled when the adapter or a view detaches
        WeChatGameManager.mTimer?.cancel()
        WeChatGameManager.mTimer = object : CountDownTimer(time, 1000L) {
            // Ticks do nothing, so the shown text stays as it was set at bind.
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // If no listener has been set, the finish passes without effect.
                onRefreshListener?.invoke()
            }
        }
        WeChatGameManager.mTimer?.start()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        WeChatGameManager.mTimer?.cancel()
    }

    override fun onViewDetachedFromWindow(holder: HMBaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // An identity check, so detaching any other row leaves the timer running.
        if (holder === timerOwner) {
            WeChatGameManager.mTimer?.cancel()
        }
    }

    var onRefreshListener: (() -> Unit)? = null

}
