/*
 * Shows the uploader's avatar for a game detail page and opens that uploader's user page when the
 * widget is tapped. Each constructor inflates the binding and passes its root to setContentView
 * before the empty init hooks run; callers then feed data through setDataAndUI, which draws the
 * avatar and wires the click.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.widget.BaseView

import com.a3733.cwbgamebox.ui.home.upRes.UpUserPageActivity
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.LayoutDetailUpBinding
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class DetailUpLayout : BaseView {

    /**
     * Inflated during construction with no parent, so it already exists when each constructor body
     * calls setContentView.
     */
    val binding: LayoutDetailUpBinding =
        LayoutDetailUpBinding.inflate(LayoutInflater.from(context))

    constructor(context: Context) : super(context) {
        setContentView(binding.root)
        initViews()
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setContentView(binding.root)
        initViews()
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setContentView(binding.root)
        initViews()
        initListeners()
    }

    fun initViews() {
    }

    fun initListeners() {
    }

    fun setDataAndUI(mActivity: Activity, mDataBean: JBeanGameDetail.DataBean?) {
        // Stops early for a finishing activity, so no image load or click subscription is set up
        // for it.
        if (ActivityUtils.isFinishing(mActivity)) return

        mDataBean?.let {
            it.extraInfo?.let { info ->
                info.upInfo?.let { upUserExtraInfo ->
                    upUserExtraInfo.avatar?.let { ava ->
                        GlideUtils.displayImage(mActivity, ava, binding.upAvatarIv)
                    }
                }
            }

            // 点击打开UP主个人页
            RxView.clicks(binding.root).throttleFirst(10, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Reads upInfo again at tap time instead of capturing the earlier value; a
                    // null extraInfo or upInfo makes the tap do nothing. Each setDataAndUI call
                    // adds another subscription on the root.
                    mDataBean.extraInfo?.upInfo?.let { upInfo ->
                        UpUserPageActivity.start(context, upInfo.userId.toString(), 1)
                    }
                }
        }
    }
}
