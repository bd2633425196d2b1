/*
 * Binds order rows that show a cover, a title, a price and the time left, and drives a single
 * countdown whose end calls onRefreshListener. onBind works out the remaining time from each
 * item's create_time and writes it once into tvTime. When that time is positive, onBind records
 * its holder in timerOwner and restarts the one timer kept in WeChatGameManager.mTimer. The timer
 * is cancelled when the adapter leaves its RecyclerView, or when the view of the holder that
 * started it leaves the window.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZh3OrderBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.mine.MyZuHaoListActivity
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.wxgame.WeChatGameManager
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class MainZh3OrderAdapter(activity: Activity) : BaseVBAdapter<ZhItemBean>(activity) {
    /**
     * Called from the timer's onFinish; while it is null, the end of the countdown does nothing.
     */
    var onRefreshListener: (() -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemMainZh3OrderBinding>(parent, R.layout.item_main_zh3_order)
        return ItemHolder(binding)
    }

    @SuppressLint("CheckResult")
    inner class ItemHolder(val binding: ItemMainZh3OrderBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            binding.tvTitle.text = item.title

            GlideUtils.loadRoundImage(mActivity, item.titlepic, binding.ivIcon, 10f, R.drawable.shape_place_holder10)

            binding.tvUnitPrice.text = "￥${item.price}"

            // 计算剩余时间
            val createTime = item.create_time * 1000
            val currentTime = System.currentTimeMillis()
            val remainTime = createTime - currentTime

            if (remainTime > 0) {
                binding.tvTime.visibility = View.VISIBLE
                binding.tvTime.text = "剩余${formatWithPadding(remainTime)}"
                // Set before the timer starts so that onViewDetachedFromWindow can tell which
                // holder owns the shared timer.
                timerOwner = this
                startCountDown(remainTime)
            } else {
                binding.tvTime.visibility = View.VISIBLE
                binding.tvTime.text = "剩余0小时0分"
            }

            // 添加点击事件
            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { openMyZuHaoList() }
        }

        private fun openMyZuHaoList() {
            MyZuHaoListActivity.start(mActivity)
        }
    }

    @SuppressLint("DefaultLocale")
    fun formatWithPadding(millis: Long): String {
        try {
            val totalSeconds = millis / 1000
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds % 3600) / 60
            return "${String.format("%02d", hours)}小时${String.format("%02d", minutes)}分"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * The holder from the latest bind that started a countdown; onViewDetachedFromWindow compares
     * it by identity.
     */
    private var timerOwner: HMBaseViewHolder? = null

    fun startCountDown(millisInFuture: Long) {
        // Cancelling first means each new bind with time left replaces the previous countdown
        // instead of adding another.
        WeChatGameManager.mTimer?.cancel()
        WeChatGameManager.mTimer = object : CountDownTimer(millisInFuture, 1000L) {
            // Nothing runs per tick, so tvTime keeps the text written at bind time.
            override fun onTick(millisUntilFinished: Long) {
            }

            // 倒计时结束后通知刷新
            override fun onFinish() {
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
        // Detaching any other row leaves the countdown running.
        if (holder === timerOwner) {
            WeChatGameManager.mTimer?.cancel()
        }
    }
}
