/*
 * Shows a full-width advertisement popup built from a BeanAdConfig. Tapping the image runs the
 * configured action and closes the popup, and the close icon just closes it. Both show and dismiss
 * pass the config and the state of the no-tip checkbox to NewNewIndexDialogController, so the
 * record made at show is followed by one holding the checkbox value at close. Show also sends an
 * exposure event, and image taps that carry an action send a click event.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.view.WindowManager
import androidx.core.view.isVisible
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.bean.BeanAdConfig
import com.a3733.cwbgamebox.exts.clickEvent
import com.a3733.cwbgamebox.ui.sdk.TransparentThemeActivity
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogCommonAdBinding
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.NewNewIndexDialogController
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class CommonAdDialog(private val mActivity: Activity, private val bean: BeanAdConfig?) : BaseVBDialog<DialogCommonAdBinding>(mActivity) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_common_ad
    }

    override fun initListener() {
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { dismiss() }

        // The tracking label gains the ad title after a hyphen only when the title is non-empty.
        binding.ivImage.clickEvent(bean?.action?.getClick_id(),
            if (bean?.title.isNullOrEmpty()) "活动弹窗" else "活动弹窗-${bean?.title}"){
            // A missing action skips both the handling and the click event, but the popup still
            // closes.
            bean?.action?.let {
                ActionUtils.handleAction(mActivity, it)
                SensorsDataMagic.trackEventWithProperties(
                    "popup_click",
                    SensorsDataMagic.PopupClickProperties(mActivity, bean)
                )
            }
            dismiss()
        }
    }

    override fun getHorizontalMargin(): Float {
        return 0f
    }

    override fun initView() {
        window?.setWindowAnimations(R.style.anim_show_hide)
        if (mActivity is TransparentThemeActivity) {
            // For a full-screen transparent host, the dialog window also goes full screen and is
            // made not focusable, so it takes no key input focus.
            if ((mActivity as TransparentThemeActivity).isFullScreen) {
                window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
            }
        }

        setCanceledOnTouchOutside(true)
        setCancelable(true)

        bean?.let {
            // With no ad_image, no image is loaded into ivImage.
            it.ad_image?.let { it1 -> GlideUtils.displayImage(mActivity, it1, binding.ivImage, 0) }
            binding.checkBox.text = it.no_tip_text
            // With no no-tip text the checkbox is hidden, so users cannot check it.
            binding.checkBox.isVisible = !it.no_tip_text.isNullOrEmpty()
        }
    }

    override fun show() {
        super.show()
        saveAdConfigState()
        SensorsDataMagic.trackEventWithProperties(
            "popup_exposure",
            SensorsDataMagic.PopupProperties(mActivity, bean)
        )
    }

    override fun dismiss() {
        // Recorded before super.dismiss so that the checkbox value at the moment of closing is
        // stored.
        saveAdConfigState()
        super.dismiss()
    }

    private fun saveAdConfigState(){
        NewNewIndexDialogController.getInstance().recordPopShown(bean, binding.checkBox.isChecked)
    }
}
