package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.bean.BeanNewUserPop
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogNewUserBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 新人礼包弹窗：领取按钮交给 onReceive 处理后关闭
 */
class NewUserDialog(
    private val mActivity: Activity,
    private val data: BeanNewUserPop.DataBean?,
    private val onReceive: () -> Unit
) : BaseVBDialog<DialogNewUserBinding>(mActivity) {

    override fun getLayoutRes(): Int = R.layout.dialog_new_user

    override fun initView() {
        // Touching outside does not close it; only the receive and close buttons do.
        setCanceledOnTouchOutside(false)
        binding.tvTitle.text = data?.title.orEmpty()
        binding.tvDesc.text = data?.desc.orEmpty()
        // A null or empty btn_text falls back to the default label.
        binding.tvReceive.text = if (data?.btn_text.isNullOrEmpty()) mActivity.getString(R.string.new_user_receive) else data?.btn_text
        // Without an image, ivImage keeps whatever the layout gives it.
        if (!data?.image.isNullOrEmpty()) {
            GlideUtils.displayImage(mActivity, data?.image, binding.ivImage)
        }
    }

    override fun initListener() {
        RxView.clicks(binding.tvReceive).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // onReceive runs while the dialog is still showing; it closes right after.
            onReceive()
            dismiss()
        }
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { dismiss() }
    }
}
