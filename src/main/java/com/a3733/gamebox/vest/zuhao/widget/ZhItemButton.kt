package com.a3733.gamebox.vest.zuhao.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.a3733.gamebox.R
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhConfirmOrderActivity
import com.a3733.gamebox.vest.zuhao.ui.mine.MyZuHaoListActivity

/** A rental account's button: rent it, or, while the user rents it, the time left (then asks for a refresh). */
class ZhItemButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var onRefreshListener: (() -> Unit)? = null
    private var timer: CountDownTimer? = null

    init {
        gravity = Gravity.CENTER
    }

    fun setOnRefreshListener(listener: () -> Unit) {
        onRefreshListener = listener
    }

    fun setData(item: ZhItemBean?, isDetail: Boolean) {
        // Cancels the previous item's timer first, or a reused button would keep counting for the
        // old item. A null item then leaves the old text and click listener.
        timer?.cancel()
        if (item == null) return
        // create_time is in seconds; for example, an end 90 s away gives left = 90000 ms.
        val left = item.create_time * 1000 - System.currentTimeMillis()
        if (left > 0) {
            showLeft(left)
            // Ticks every second until the end, then asks the owner to reload rather than
            // switching to the rent state itself.
            timer = object : CountDownTimer(left, 1000) {
                override fun onTick(millisUntilFinished: Long) = showLeft(millisUntilFinished)
                override fun onFinish() {
                    onRefreshListener?.invoke()
                }
            }.start()
            setOnClickListener { MyZuHaoListActivity.start(context) }
        } else {
            text = context.getString(if (isDetail) R.string.zh_rent_now else R.string.zh_rent)
            setOnClickListener { ZhConfirmOrderActivity.start(context, item) }
        }
    }

    private fun showLeft(millis: Long) {
        val seconds = millis / 1000
        // For example, 3725000 ms is 3725 s, shown as 1 h 2 min 5 s. Hours are not capped at 24.
        text = context.getString(R.string.zh_time_left, seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops ticking for a detached view; setData starts a new timer when the button is bound
        // again.
        timer?.cancel()
    }
}
