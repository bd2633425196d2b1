/*
 * Shows a prompt asking the user to log in, or switch, to an account found by an SDK login check,
 * and logs in with an SDK token when the user confirms. The caller hands over the account info and
 * token through setSdkAuthorizedUserInfo, which must run before the login button is tapped so that
 * login() sends that token. The isPortrait flag picks a bottom or centred style, the width, the
 * background and the spacing. A successful login shows a toast and closes the dialog.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.bean.BeanSdkLoginCheck
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.databinding.DialogSdkAuthorizedLoginBinding
import com.a3733.gamebox.magic.UserMagic
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * CheckResult is suppressed because the Disposables returned by the RxView subscriptions are not
 * kept.
 */
@SuppressLint("CheckResult")
class SdkAuthorizedLoginDialog(val activity: Activity, private val isPortrait: Boolean) : BaseVBDialog<DialogSdkAuthorizedLoginBinding>(
            activity,
            if (isPortrait) R.style.DialogStyleBottom else R.style.DialogStyleCenter
) {

    /**
     * Written by setSdkAuthorizedUserInfo and read by login().
     */
    private var sdkToken = ""

    override fun getHorizontalMargin(): Float = 0f

    override fun getLayoutRes(): Int = R.layout.dialog_sdk_authorized_login

    /**
     * Portrait spans the full width, while landscape is fixed at 320dp.
     */
    override fun getWidth(): Int = if (isPortrait) ViewGroup.LayoutParams.MATCH_PARENT else DisplayUtils.dp2px(320f)


    override fun initView() {
        // Only the buttons close the dialog; touches outside it are ignored.
        setCanceledOnTouchOutside(false)
        // Portrait is a bottom sheet with only the top corners rounded, looser spacing and a 72dp
        // avatar; landscape is tighter with a 50dp avatar. The casts need these views to sit
        // directly inside a LinearLayout, or a ClassCastException is thrown.
        if (isPortrait) {
            binding.llLayout.setBackgroundResource(R.drawable.shape_white_r15_top)
            (binding.tvTips.layoutParams as LinearLayout.LayoutParams).topMargin = DisplayUtils.dp2px(28f)
            (binding.ivAvatar.layoutParams as LinearLayout.LayoutParams).topMargin = DisplayUtils.dp2px(36f)
            (binding.ivAvatar.layoutParams as LinearLayout.LayoutParams).width = DisplayUtils.dp2px(72f)
            (binding.ivAvatar.layoutParams as LinearLayout.LayoutParams).height = DisplayUtils.dp2px(72f)
            (binding.tvLogin.layoutParams as LinearLayout.LayoutParams).topMargin = DisplayUtils.dp2px(41f)
        } else {
            binding.llLayout.setBackgroundResource(R.drawable.shape_white_r16)
            (binding.tvTips.layoutParams as LinearLayout.LayoutParams).topMargin = DisplayUtils.dp2px(15f)
            (binding.ivAvatar.layoutParams as LinearLayout.LayoutParams).topMargin = DisplayUtils.dp2px(15f)
            (binding.ivAvatar.layoutParams as LinearLayout.LayoutParams).width = DisplayUtils.dp2px(50f)
            (binding.ivAvatar.layoutParams as LinearLayout.LayoutParams).height = DisplayUtils.dp2px(50f)
            (binding.tvLogin.layoutParams as LinearLayout.LayoutParams).topMargin = DisplayUtils.dp2px(20f)
        }
    }

    override fun initListener() {
        // throttleFirst lets the first tap through and drops further taps for 1000 ms, so a double
        // tap does not start two logins.
        RxView.clicks(binding.tvLogin).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
            login()
        }
        RxView.clicks(binding.tvCancel).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
            dismiss()
        }
    }

    /**
     * Sends the token stored most recently; on success it shows "login succeeded" and closes the
     * dialog.
     */
    fun login() {
        UserMagic.getInstance().loginBySdkToken(activity, sdkToken, object : UserMagic.LoginListener{
            override fun onSuccess(bean: BeanUser?) {
                ToastUtils.show(activity,"登录成功")
                dismiss()
            }

            override fun onFailure(msg: String?) {
            }
        })
    }

    /**
     * Status 2 gives the "log in" wording, and any other status gives the "switch" wording. For
     * example, status 1 makes the button read "切换".
     */
    fun setSdkAuthorizedUserInfo(data: BeanSdkLoginCheck.DataBean, sdkToken: String) {
        this.sdkToken = sdkToken
        binding.tvLogin.text = if (data.status == 2) "登录" else "切换"
        binding.tvTitle.text = if (data.status == 2) "是否登录至以下账号" else "是否切换至以下账号"
        binding.tvTips.text = if (data.status == 2) "系统检测到你当前已登录以下账号" else "系统检测到你当前登录账号不一致"

        // When memInfo is null, the avatar, nickname and account keep whatever the layout shows.
        data.memInfo?.let {
            GlideUtils.loadAvatar(activity, it.avatar, binding.ivAvatar)
            binding.tvNickname.text = it.nickname
            // Uses the mobile number, or the userId if the mobile is null or empty; the account
            // row is hidden when both are empty.
            val account = if (it.mobile.isNullOrEmpty()) it.userId else it.mobile
            binding.tvAccount.text = account
            binding.tvAccount.visibility = if (account.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
