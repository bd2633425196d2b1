/*
 * An ad popup 300dp wide that loads a background image and a foreground image from the ad config.
 * Tapping the background runs the configured action, records a popup_click event and closes the
 * dialog, while the close icon only closes it. BaseVBDialog calls initView and then initListener
 * from onCreate, so both can use the binding.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.bean.BeanAdConfig
import com.a3733.cwbgamebox.exts.clickEventThrottled
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogBadgeBinding
import com.a3733.gamebox.util.ActionUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 角标广告
 */
class BadgeDialog(val mActivity: Activity, private val adConfig: BeanAdConfig?) :
    BaseVBDialog<DialogBadgeBinding>(mActivity) {

    override fun getWidth(): Int {
        return SizeUtils.dp2px(300f)
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_badge
    }

    override fun initView() {
        // Each image is skipped when its URL is null or empty, and this check is what keeps the !!
        // below from meeting null.
        if (!adConfig?.ad_bg.isNullOrEmpty()) {
            GlideUtils.displayImage(mActivity, adConfig?.ad_bg!!, binding.ivBg, 0)
        }

        if (!adConfig?.ad_image.isNullOrEmpty()) {
            GlideUtils.displayImage(mActivity, adConfig?.ad_image!!, binding.ivImage, 0)
        }
    }

    override fun initListener() {
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { onCloseClick(it) }
        // The action's click_id is passed to clickEventThrottled. The dialog is dismissed even
        // when no action is configured.
        binding.ivBg.clickEventThrottled(adConfig?.action?.click_id, onClick = {
            adConfig?.action?.let {
                ActionUtils.handleAction(mActivity, it)
                SensorsDataMagic.trackEventWithProperties(
                    "popup_click",
                    SensorsDataMagic.PopupClickProperties(mActivity, adConfig)
                )
            }

            dismiss()
        })
    }

    private fun onCloseClick(any: Any) {
        dismiss()
    }
}
