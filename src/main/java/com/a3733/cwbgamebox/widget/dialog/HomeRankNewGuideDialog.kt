/*
 * Shows a 300 dp wide guide dialog whose single button runs the optional callback and then closes
 * it.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity

import cn.luhaoming.libraries.util.DisplayUtils

import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogHomeRankNewGuideBinding
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class HomeRankNewGuideDialog(
    val activity: Activity,
    val onListener: (() -> Unit)?
) : BaseVBDialog<DialogHomeRankNewGuideBinding>(activity) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_home_rank_new_guide
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // Only the first click in each 1000 ms window passes, so a double tap runs the callback
        // and dismiss once.
        RxView.clicks(binding.tvKnowIt)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                onListener?.invoke()
                this.dismiss()
            }
    }

    override fun initView() {
    }

    override fun getWidth(): Int {
        return DisplayUtils.dp2px(300f)
    }
}
