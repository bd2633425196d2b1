package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogSandboxGameUpdateBinding
import com.blankj.utilcode.util.SizeUtils

/** A sandbox app's game has a newer version: update it now (true) or start the installed one (false). */
class SandboxGameUpdateDialog(val activity: Activity) : BaseVBDialog<DialogSandboxGameUpdateBinding>(activity) {

    private var lister: ((Boolean) -> Unit)? = null

    fun setSimpleLister(block: (Boolean) -> Unit) {
        lister = block
    }

    override fun getLayoutRes() = R.layout.dialog_sandbox_game_update

    override fun getWidth() = SizeUtils.dp2px(300f)

    /**
     * Nothing to set up; both buttons are wired in initListener.
     */
    override fun initView() {
    }

    override fun initListener() {
        binding.tvStart.setOnClickListener {
            // The dialog closes before the callback: false starts the installed game, true updates
            // it.
            dismiss()
            lister?.invoke(false)
        }
        binding.tvUpdate.setOnClickListener {
            dismiss()
            lister?.invoke(true)
        }
    }
}
