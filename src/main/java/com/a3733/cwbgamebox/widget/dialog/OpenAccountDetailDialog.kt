package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.StringUtils
import com.a3733.cwbgamebox.bean.OpenAccountBean
import com.a3733.cwbgamebox.ui.gamedetail.GameDetailOpenAccountBuyActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogOpenAccountDetailBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 开局号详情：角色图、角色名、区服、价格和购买须知，点“立即购买”进入购买页（未登录先登录）。
 */
@SuppressLint("CheckResult")
class OpenAccountDetailDialog(val mActivity: Activity, val bean: OpenAccountBean) :
    BaseVBDialog<DialogOpenAccountDetailBinding>(mActivity, R.style.DialogStyleBottom) {

    /**
     * A full-width sheet in the bottom dialog style.
     */
    override fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getLayoutRes() = R.layout.dialog_open_account_detail

    override fun initView() {
        setCanceledOnTouchOutside(true)
        bean.img?.let {
            GlideUtils.displayImage(mActivity, it, binding.ivImg, R.drawable.shape_place_holder)
        }
        binding.tvRoleName.text = bean.role_name ?: ""
        // The "区服：" prefix is only added when area_text is present; otherwise the line stays
        // blank.
        binding.tvServerName.text = if (TextUtils.isEmpty(bean.area_text)) "" else "区服：${bean.area_text}"
        binding.tvNewPrice.text = bean.current_price ?: ""
        // e.g. price "98" shows as "¥98", struck through by the next line; an empty price shows
        // nothing.
        binding.tvOldPrice.text = if (TextUtils.isEmpty(bean.price)) "" else "¥${bean.price}"
        StringUtils.setStrikeThrough(binding.tvOldPrice)
        val notice = bean.ruleDocument?.notice_to_buyers
        binding.tvNotice.text = notice ?: ""
        // The notice block is hidden when the notice is null or empty.
        binding.llNotice.visibility = if (TextUtils.isEmpty(notice)) View.GONE else View.VISIBLE
    }

    override fun initListener() {
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { dismiss() }
        RxView.clicks(binding.ivImg).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // A tap on the image does nothing when there is no image URL.
                if (!TextUtils.isEmpty(bean.img)) {
                    ImageViewerActivity.start(mActivity, binding.ivImg, bean.img)
                }
            }
        RxView.clicks(binding.tvBuy).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onBuyClick() }
    }

    private fun onBuyClick() {
        // The sheet closes first, so it is gone whether the buy page or the login screen comes
        // next.
        dismiss()
        if (UserMagic.getInstance().isLoggedIn) {
            GameDetailOpenAccountBuyActivity.start(mActivity, bean)
        } else {
            // When not logged in, login runs first and its callback opens the buy page with the
            // same bean.
            UserMagic.getInstance().login(mActivity, false) {
                GameDetailOpenAccountBuyActivity.start(mActivity, bean)
            }
        }
    }
}
