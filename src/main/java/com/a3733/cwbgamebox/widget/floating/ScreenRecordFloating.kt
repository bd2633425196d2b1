package com.a3733.cwbgamebox.widget.floating

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.a3733.cwbgamebox.ui.mine.MyVideoActivity
import com.a3733.gamebox.R

/** The floating screen-record button shown over a sandboxed game; a tap opens the recorded videos. */
class ScreenRecordFloating private constructor() {

    private var view: View? = null

    fun show(context: Context) {
        // Showing again while the button is up does nothing.
        if (view != null) return
        // Uses the application context, so the button is not tied to one activity.
        val app = context.applicationContext
        val button = TextView(app)
        button.setText(R.string.sandbox_screen_record)
        button.setOnClickListener { MyVideoActivity.startNewDocument(app) }
        val lp = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        lp.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        (app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(button, lp)
        view = button
    }

    fun dismiss() {
        val v = view ?: return
        // Cleared before removal, so a second dismiss returns at once.
        view = null
        (v.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(v)
    }

    fun isShowing(): Boolean = view != null

    companion object {
        /**
         * A single instance for the whole app, so show and dismiss see the same view.
         */
        private val INSTANCE = ScreenRecordFloating()

        @JvmStatic
        fun getInstance(): ScreenRecordFloating = INSTANCE
    }
}
