package com.a3733.cwbgamebox.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.download.DownloadButton

/**
 * The bottom button of a detail screen for a game that is downloaded and installed (an UP resource):
 * its download button, which shows the game's download state and downloads, installs or opens it.
 */
class SandBoxButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val downloadButton: DownloadButton = DownloadButton(context)

    init {
        addView(downloadButton, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    /** Shows the button for game. */
    fun init(game: BeanGame?) {
        downloadButton.init(findActivity(context), game)
    }

    private fun findActivity(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
