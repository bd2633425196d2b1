/*
 * Bottom-styled, full-width dialog offering to save an image. The save button runs the caller's
 * callback and then closes the dialog. Cancel, a tap outside or back closes it without calling
 * anything.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.LinearLayout

import cn.luhaoming.libraries.util.DisplayUtils

import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogImageViewerSaveBinding
import com.a3733.gamebox.util.DrawableUtil
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class ImageViewerSaveDialog(
    val activity: Activity,
    private val saveListener: () -> Unit
) : BaseVBDialog<DialogImageViewerSaveBinding>(
    activity, R.style.DialogStyleBottom
) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_image_viewer_save
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // The callback runs before dismiss, so the caller acts while the dialog is still showing.
        // Throttling to one click per 500 ms stops a double tap from saving twice.
        RxView.clicks(binding.tvSave)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                saveListener.invoke()
                dismiss()
            }
        RxView.clicks(binding.tvCancel)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
    }

    override fun initView() {
        // Both calls are needed: the first lets back close the dialog, the second lets a tap
        // outside close it.
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // Gives cancel a rounded background in the light grey colour with a 29 dp corner radius,
        // converted to pixels.
        binding.tvCancel.background = DrawableUtil.createRoundDrawable(
            activity.resources.getColor(R.color.color_F0F1F5),
            DisplayUtils.dp2px(29F))
    }

    override fun getWidth(): Int {
        return LinearLayout.LayoutParams.MATCH_PARENT
    }
}
