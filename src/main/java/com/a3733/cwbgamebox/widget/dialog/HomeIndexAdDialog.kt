/*
 * Full-width ad dialog that loads the image of the given BeanAction and closes on an outside
 * touch, the back key or the close icon. Tapping the image hands the action to listener when one
 * is set and leaves the dialog open. Otherwise the action is handled here.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.DialogHomeIndexAdBinding
import com.a3733.gamebox.util.ActionUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class HomeIndexAdDialog(private val mActivity: Activity,private val beanAction: BeanAction?,var listener:((BeanAction?)->Unit)?=null):BaseVBDialog<DialogHomeIndexAdBinding>(mActivity) {

    override fun getLayoutRes(): Int {
        return com.a3733.gamebox.R.layout.dialog_home_index_ad
    }

    override fun getHorizontalMargin(): Float {
        return 0.0f
    }

    override fun initView() {
        val window = window
        window?.setWindowAnimations(com.a3733.gamebox.R.style.anim_show_hide)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        // With a null beanAction no image is loaded, and a tap still closes the dialog when
        // listener is null.
        beanAction?.let { GlideUtils.displayImage(mActivity, it.getBgImgUrl(), binding.ivImage, 0) }
    }

    override fun initListener() {
        RxView.clicks(binding.ivClose).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
            onCloseClick(it)
        }
        // Without a listener the ad action is opened here and the dialog closes
        binding.ivImage.clickEventWithContext(beanAction?.click_id){
            // invoke returns Unit, never null, so the run branch is reached only when listener
            // itself is null.
            listener?.let {
                it.invoke(beanAction)
            }?:run {
                beanAction?.let { ActionUtils.handleAction(mActivity,it) }
                dismiss()
            }
        }
    }

    private fun onCloseClick(it: Any?) {
        dismiss()
    }

}
