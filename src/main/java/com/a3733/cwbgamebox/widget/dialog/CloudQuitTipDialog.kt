/*
 * Bottom confirm dialog for leaving cloud play, showing the given tip or a default string when the
 * tip is null or empty. clickSure runs quitListener and then closes, while clickCancel only
 * closes.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.view.View
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogCloudQuitTipBinding

class CloudQuitTipDialog(var quit_tip: String?) :
    BaseBottomDialog<DialogCloudQuitTipBinding>() {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_cloud_quit_tip
    }

    fun clickCancel(view: View) {
        dismiss()
    }

    fun clickSure(view: View) {
        quitListener?.invoke()
        dismiss()
    }

    override fun initData() {
        if (quit_tip.isNullOrEmpty()) {
            quit_tip = getString(R.string.cloud_quit_tips)
        }
        binding.tvTip.text = quit_tip
        binding.setDialog(this)
    }

    var quitListener: (() -> Unit)? = null
}
