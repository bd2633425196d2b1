/*
 * Bottom-styled dialog with a close icon and an open button, both of which only dismiss it. The
 * clSvip section is hidden or shown on each show call, based on what UserMagic's isSvip returns at
 * that moment.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogHmyShortOfTimeBinding
import com.a3733.gamebox.magic.UserMagic
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class HmyShortOfTimeDialog(val activity: Activity):BaseVBDialog<DialogHmyShortOfTimeBinding>(activity, R.style.DialogStyleBottom) {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_hmy_short_of_time
    }

    override fun getWidth(): Int {
        // -1 equals WindowManager.LayoutParams.MATCH_PARENT.
        return -1
    }

    override fun initView() {

    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        RxView.clicks(binding.ivClose).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
            onCloseClick(it)
        }
        RxView.clicks(binding.tvOpen).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
            onOpenClick(it)
        }
    }

    private fun onOpenClick(it: Any?) {
        dismiss()
    }

    private fun onCloseClick(it: Any?) {
        dismiss()
    }

    override fun show() {
        // Because this runs after super.show(), reopening the same instance picks up a changed
        // isSvip result.
        super.show()
        binding.clSvip.visibility = if(UserMagic.getInstance().isSvip()) View.GONE else View.VISIBLE

    }

}
