package com.a3733.cwbgamebox.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.download.DownloadButton
import com.a3733.gamebox.download.DownloadMagic
import com.a3733.gamebox.okserver.download.DownloadInfo

/**
 * The bottom button of a detail screen for a game that is downloaded and installed: its download button,
 * which shows the game's download state and downloads, installs or opens it, and a listener told each time
 * the game's download task changes (started, its status, removed) while the button is shown.
 */
class SandBoxButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val downloadButton: DownloadButton = DownloadButton(context)

    private var game: BeanGame? = null
    private var externalListener: ((DownloadInfo?) -> Unit)? = null
    private var lastStatus = -1

    /**
     * Polls the game's download task every WATCH_INTERVAL ms and calls externalListener only when
     * the status changes. A missing task counts as status 0.
     */
    private val watcher = object : Runnable {
        override fun run() {
            val info = game?.id?.let { DownloadMagic.getInstance().getDownloadInfo(it) }
            val status = info?.status ?: 0
            if (status != lastStatus) {
                lastStatus = status
                externalListener?.invoke(info)
            }
            postDelayed(this, WATCH_INTERVAL)
        }
    }

    init {
        addView(downloadButton, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    /** Shows the button for game. */
    fun init(game: BeanGame?) {
        this.game = game
        // Resetting to -1 (not the 0 used for a missing task) makes the first poll for the new
        // game report even when it has no task.
        lastStatus = -1
        downloadButton.init(findActivity(context), game)
        restartWatching()
    }

    fun setExternalListener(listener: (DownloadInfo?) -> Unit) {
        externalListener = listener
    }

    private fun restartWatching() {
        removeCallbacks(watcher)
        // Polls only while attached. onAttachedToWindow starts polling again and
        // onDetachedFromWindow stops it.
        if (isAttachedToWindow) {
            post(watcher)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restartWatching()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(watcher)
        super.onDetachedFromWindow()
    }

    private fun findActivity(context: Context?): Activity? {
        var c = context
        // Unwraps ContextWrapper layers until an Activity is found, and returns null when there is
        // none.
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    companion object {
        private const val WATCH_INTERVAL = 500L
    }
}
