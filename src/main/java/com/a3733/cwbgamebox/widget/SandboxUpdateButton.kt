package com.a3733.cwbgamebox.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.download.DownloadMagic
import com.a3733.gamebox.okserver.download.DownloadInfo

/**
 * The update mark on a sandbox app's icon: "更新" while the app's game has a newer version, then the
 * progress of the game's download once the update starts.
 */
class SandboxUpdateButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var activity: Activity? = null
    private var game: BeanGame? = null
    private var onLongPress: (() -> Unit)? = null

    /** The game's download task, once the update started. */
    var mDownloadInfo: DownloadInfo? = null

    /** Whether the "更新" mark shows (no download of the game yet). */
    val isUpdateTagVisible: Boolean
        get() = mDownloadInfo == null

    private val watcher = object : Runnable {
        override fun run() {
            showState()
            // Keeps polling only while a task exists and is unfinished, and stops once it
            // completes.
            if (mDownloadInfo?.isCompleted == false) postDelayed(this, 500)
        }
    }

    init {
        setOnLongClickListener {
            onLongPress?.invoke()
            // Consumes the long press only when a listener is set. Otherwise it falls through to
            // the default handling.
            onLongPress != null
        }
    }

    /** Shows the mark for game; refresh: a rebind of the same icon. */
    fun init(activity: Activity, game: BeanGame?, refresh: Boolean) {
        this.activity = activity
        this.game = game
        // A task that already exists means the update was started before, so its progress shows
        // instead of the mark.
        mDownloadInfo = game?.id?.let { DownloadMagic.getInstance().getDownloadInfo(it) }
        showState()
        // Removed before posting, so a rebind such as a refresh never leaves two pollers on one
        // view.
        removeCallbacks(watcher)
        if (mDownloadInfo != null) post(watcher)
    }

    fun setOnLongPressListener(listener: () -> Unit) {
        onLongPress = listener
    }

    /** Downloads the game's new version (or resumes it). */
    fun startUpdate() {
        val g = game ?: return
        DownloadMagic.getInstance().download(activity, g, null)
        // Reads the task after starting the download so the watcher sees it. If none exists, the
        // watcher shows the mark and stops.
        mDownloadInfo = DownloadMagic.getInstance().getDownloadInfo(g.id)
        removeCallbacks(watcher)
        post(watcher)
    }

    /** Forgets the game (the icon has no update). */
    fun release() {
        removeCallbacks(watcher)
        game = null
        mDownloadInfo = null
    }

    private fun showState() {
        val info = mDownloadInfo
        text = when {
            info == null -> context.getString(R.string.sandbox_app_update)
            info.isCompleted -> context.getString(R.string.sandbox_app_updated)
            else -> "${info.progress}%"
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(watcher)
        super.onDetachedFromWindow()
    }
}
