package com.a3733.cwbgamebox.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * 任务倒计时: 按秒显示剩余时间(时:分:秒), 到 0 时回调一次
 */
class TaskTimeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val handler = Handler(Looper.getMainLooper())
    private var endAt = 0L
    private var onFinish: (() -> Unit)? = null
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            val left = remainSeconds()
            text = format(left)
            if (left <= 0) {
                running = false
                // onFinish is cleared before it runs, so it fires at most once, even if it starts
                // a new countdown.
                val finish = onFinish
                onFinish = null
                finish?.invoke()
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    /** 从 seconds 秒开始倒数 */
    fun setRemainTime(seconds: Long, onFinish: (() -> Unit)?) {
        handler.removeCallbacks(tick)
        this.onFinish = onFinish
        running = true
        // elapsedRealtime ignores wall-clock changes and keeps counting through device sleep.
        endAt = SystemClock.elapsedRealtime() + seconds * 1000
        tick.run()
    }

    /**
     * Rounds up, so 1500 ms left shows 00:00:02 and 0 appears only when time is out. Never
     * negative.
     */
    fun remainSeconds(): Long = Math.max(0L, (endAt - SystemClock.elapsedRealtime() + 999) / 1000)

    /** 停止倒计时 */
    fun release() {
        handler.removeCallbacks(tick)
        onFinish = null
        running = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(tick)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes from endAt, so time spent detached still counts, and a countdown that ended
        // meanwhile fires onFinish now.
        if (running) {
            handler.removeCallbacks(tick)
            tick.run()
        }
    }

    private fun format(seconds: Long): String =
        String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
}
