package com.a3733.gamebox.vest.zuhao.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZh2OrderBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.mine.MyZuHaoListActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * The user's running rental as a card: the game, the time left (counting down; when it runs out the
 * refresh listener is told), a tap opens 我的租号.
 */
@SuppressLint("CheckResult")
class MainZh2OrderAdapter(activity: Activity) : BaseVBAdapter<ZhItemBean>(activity) {

    private var onRefreshListener: (() -> Unit)? = null

    /**
     * One timer serves the whole adapter. Each bind cancels the previous timer first, so only the
     * most recently bound card counts down.
     */
    private var timer: CountDownTimer? = null

    fun setOnRefreshListener(listener: () -> Unit) {
        onRefreshListener = listener
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder =
        ItemHolder(getBinding(parent, R.layout.item_main_zh2_order))

    inner class ItemHolder(val binding: ItemMainZh2OrderBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            GlideUtils.loadRoundImage(mActivity, item.titlepic, binding.ivIcon, 10f, R.drawable.shape_place_holder10)
            binding.tvTitle.text = item.title
            timer?.cancel()
            // create_time is in seconds and is taken as the end of the rental. An end 90 s from
            // now gives 90000 ms left.
            val left = item.create_time * 1000 - System.currentTimeMillis()
            binding.tvTime.text = formatLeft(left)
            // If the rental is already over, formatLeft clamps the text to zero and no timer
            // starts, so the refresh listener is not called from here.
            if (left > 0) {
                timer = object : CountDownTimer(left, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        binding.tvTime.text = formatLeft(millisUntilFinished)
                    }

                    override fun onFinish() {
                        binding.tvTime.text = formatLeft(0)
                        // Called once, when the countdown reaches zero.
                        onRefreshListener?.invoke()
                    }
                }.start()
            }
            RxView.clicks(binding.root).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { MyZuHaoListActivity.start(mActivity) }
        }
    }

    /** The time left as "剩余 HH:mm:ss". */
    private fun formatLeft(millis: Long): String {
        // A negative time clamps to 0. For example, 3725000 ms gives 1 h, 2 min, 5 s.
        val seconds = Math.max(0L, millis / 1000)
        return mActivity.getString(R.string.zh_time_left, seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops the countdown once the list is gone, so it no longer writes into the card or calls
        // the listener.
        timer?.cancel()
    }
}
