/*
 * Shows the SVIP promotion strip on a game detail page: a rounded light background, an icon, a
 * line of text, and a tap that opens the SVIP center or the login screen. Each constructor sets
 * the inflated binding as content and then draws the background. setDataAndUI fills in the icon
 * and text and binds the click.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.widget.BaseView

import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.LayoutDetailSvipBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.DrawableUtil
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class DetailSvipLayout : BaseView {

    val binding: LayoutDetailSvipBinding = LayoutDetailSvipBinding.inflate(LayoutInflater.from(getContext()))

    constructor(context: Context) : super(context) {
        setContentView(binding.root)
        initBackground()
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setContentView(binding.root)
        initBackground()
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setContentView(binding.root)
        initBackground()
        initViews()
    }

    fun initViews() {

    }

    fun initBackground() {
        // The background is built in code with an 8 dp corner radius, converted to pixels for the
        // device density.
        binding.svipLayout.background = DrawableUtil.createRoundRectDrawable(context.resources.getColor(R.color.color_FFF7E3), DisplayUtils.dp2px(8.0f))
    }

    fun setDataAndUI(mActivity: Activity, textBean: JBeanGameDetail.SvipText?) {
        // An empty or missing icon URL falls back to the bundled image; otherwise Glide loads the
        // URL with a placeholder.
        if (TextUtils.isEmpty(textBean?.icon)) {
            binding.ivSvipLeft.setImageResource(R.mipmap.ic_detail_svip_left)
        } else {
            GlideUtils.displayImage(mActivity, textBean?.icon, binding.ivSvipLeft, R.drawable.shape_place_holder_f0_10)
        }

        // The whole strip is hidden when there is no text, even if an icon was set above.
        if (!TextUtils.isEmpty(textBean?.text)) {
            binding.svipLayout.visibility = View.VISIBLE
            binding.ivSvipText.text = textBean?.text
        } else {
            binding.svipLayout.visibility = View.GONE
        }

        RxView.clicks(binding.svipLayout)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // Login is checked when the tap happens, not when the view is filled, so a login
                // that happens after setDataAndUI takes effect.
                if (UserMagic.getInstance().isLoggedIn()) {
                    ActionUtils.openSvipCenter(mActivity)
                } else {
                    LoginActivity.start(mActivity)
                }
            }
    }

}
