/*
 * Renders a coupon claim button whose text and selected state follow the coupon's taken status and
 * remaining percentage, and claims the coupon on tap. setCoupon stores the coupon and callback,
 * then bindClickListeners subscribes to RxBus coupon broadcasts and to throttled clicks, and
 * refresh paints the current state. A tap passes a login check and an optional SVIP check, then
 * either takes the already-received branch or calls CommonUtils.doTakeCoupon. A successful claim
 * updates the stored coupon, repaints, and forwards the result to getCallback. The bus
 * subscription is cancelled before each rebind and again when the view leaves the window.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanAllCoupon
import com.a3733.gamebox.bean.JBeanAllCoupon.DataBean.BeanAllCoupon
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.DialogManager
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class CouponGetButton : AppCompatTextView {

    /**
     * Taken from the constructor's context by a cast, so the view must be created with an Activity
     * context; any other context throws ClassCastException.
     */
    lateinit var mActivity: Activity

    var coupon: JBeanAllCoupon.DataBean.BeanAllCoupon? = null

    /**
     * 是否检测应用安装
     */
    var isCheckInstall = false

    /**
     * 是否检测 SVIP
     * 默认 false，如需开通较验，单独设置
     */
    var isCheckSvip = false

    /**
     * Receives the coupon and message from a successful claim; each setCoupon call replaces it,
     * and omitting the argument sets it to null.
     */
    var getCallback: ((BeanAllCoupon?, String?) -> Unit)? = null

    /**
     * When set, a tap on an already-taken coupon calls this instead of showing the received toast.
     */
    var alreadyReceivedCallBack: (() -> Unit)? = null;

    /**
     * Handle for the RxBus listener, kept so that a rebind or a detach can cancel the previous
     * listener.
     */
    private var couponSubscription: Disposable? = null

    constructor(context: Context) : super(context) {
        mActivity = context as Activity
        // All three constructors turn the install check on, although the field's declared default
        // is false.
        isCheckInstall = true
        // The default drawable is applied only when XML attributes or a style gave no background.
        if (background == null) {
            setBackgroundResource(R.drawable.bg_coupon_svip_btn)
        }

        gravity = Gravity.CENTER
        // The button starts out selected; refresh sets it false only for a coupon that has run
        // out.
        isSelected = true

        setTextColor(context.getColor(R.color.white))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mActivity = context as Activity
        isCheckInstall = true
        if (background == null) {
            setBackgroundResource(R.drawable.bg_coupon_svip_btn)
        }

        gravity = Gravity.CENTER
        isSelected = true

        setTextColor(context.getColor(R.color.white))
    }


    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mActivity = context as Activity
        isCheckInstall = true
        if (background == null) {
            setBackgroundResource(R.drawable.bg_coupon_svip_btn)
        }

        gravity = Gravity.CENTER
        isSelected = true

        setTextColor(context.getColor(R.color.white))
    }


    /**
     * 设置 优惠券数据 和 回调
     */
    fun setCoupon(
        coupon: BeanAllCoupon?,
        getCallback: ((BeanAllCoupon?, String?) -> Unit)? = null
    ) {
        this.coupon = coupon;
        this.getCallback = getCallback;

        // Click handling exists only after this call, so taps do nothing until setCoupon has been
        // called.
        bindClickListeners();
        refresh(coupon);
    }


    @SuppressLint("CheckResult")
    fun bindClickListeners() {
        // Only refresh when the broadcast coupon is the one shown by this button
        RxBus.unsubscribe(couponSubscription)
        couponSubscription =
            RxBus.getDefault().toObservable(
                BeanAllCoupon::class.java
            ).subscribe { newCoupon ->
                if (newCoupon?.id == coupon?.id) {
                    refresh(newCoupon)
                }
            };

        RxView.clicks(this)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // When checkLogin reports that no user is logged in, the login screen opens and
                // the claim stops here.
                if (!ActionUtils.checkLogin(mActivity, true)) {
                    LoginActivity.start(mActivity)
                    return@subscribe
                }

                if (isCheckSvip) {
                    val user = UserMagic.getInstance().getUser()
                    // A null user passes this check. Only a logged-in user without SVIP sees the
                    // SVIP dialog and is stopped.
                    if (user != null && !user.getIsSvip()) {
                        DialogManager.getInstance().showSvipDialog(mActivity, 2, null, "", false)
                        return@subscribe
                    }
                }

                // Taken status chooses between the already-received branch and a claim request. A
                // null coupon falls to the else branch and does nothing.
                if (coupon?.isTakeStatus == true) {
                    val c = alreadyReceivedCallBack;
                    if (c != null) {
                        alreadyReceivedCallBack?.invoke();
                    } else {
                        ToastUtils.show(context, context.getString(R.string.received))
                    }
                } else {
                    // Inside apply, this is the coupon itself. It is passed to doTakeCoupon along
                    // with the install-check flag.
                    coupon?.apply {
                        CommonUtils.doTakeCoupon(
                            mActivity,
                            this,
                            1,
                            isCheckInstall,
                            false,
                            object : CommonUtils.GetCouponCallBack {
                                override fun onSuccess(coupon: BeanAllCoupon?, msg: String?) {
                                    // The returned coupon replaces the stored one, so the next tap
                                    // sees its taken status; a null result clears it.
                                    this@CouponGetButton.coupon = coupon;
                                    refresh(coupon)
                                    getCallback?.invoke(coupon, msg)
                                }
                            })
                    }
                }
            }
    }


    override fun onDetachedFromWindow() {
        RxBus.unsubscribe(couponSubscription)
        super.onDetachedFromWindow()
    }


    fun refresh(coupon: BeanAllCoupon?) {
        // A null coupon leaves the current text and selected state unchanged.
        coupon ?: return

        // Taken status outranks stock. A taken coupon with remainPercent 0 still reads received
        // and stays selected. An untaken coupon at 0 shows run out and is deselected; at 1 or more
        // it shows receive.
        if (coupon.isTakeStatus) {
            isSelected = true;
            text = context.getString(R.string.received)
        } else {
            if (coupon.remainPercent == 0) {
                isSelected = false;
                text = context.getString(R.string.run_out);
            } else {
                isSelected = true;
                text = context.getString(R.string.receive)
            }
        }
    }
}
