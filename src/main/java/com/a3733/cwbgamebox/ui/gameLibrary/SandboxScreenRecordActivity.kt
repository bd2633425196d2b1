package com.a3733.cwbgamebox.ui.gameLibrary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.a3733.cwbgamebox.widget.floating.ScreenRecordFloating

/** Started by a sandboxed game with an action: "screen_record_show" shows the floating record button. */
class SandboxScreenRecordActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getStringExtra(EXTRA_ACTION) == ACTION_SHOW) {
            ScreenRecordFloating.getInstance().show(this)
        }
        // The activity finishes whatever the action, because it only carries the request and shows
        // no screen.
        finish()
    }

    companion object {
        private const val EXTRA_ACTION = "action"
        private const val ACTION_SHOW = "screen_record_show"

        fun start(context: Context, action: String) {
            val intent = Intent(context, SandboxScreenRecordActivity::class.java)
            intent.putExtra(EXTRA_ACTION, action)
            // NEW_TASK lets this start from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
