/*
 * Shows a centered dialog that lets the user expand a coupon or undo an expansion, sends the
 * matching server request and updates the view with the result. Assigning coupon fills the fixed
 * texts and picks a state from expansionInfo.isExpanded: the expand state's confirm button leads
 * to requestDilate, and the undo state's confirm button leads to requestCancelDilate. A successful
 * expansion switches to showDilateSuccess with the coupon returned by the server, whose button
 * closes the dialog. A successful undo shows a toast and closes the dialog. Both requests post
 * "coupon_refresh" on RxBus, show a progress dialog while pending and stop the background
 * animation when they start.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanCoupon
import com.a3733.gamebox.bean.BeanCouponData
import com.a3733.gamebox.databinding.DialogCouponDilateNewBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class CouponDilateNewDialog(val activity: Activity) : BaseVBDialog<DialogCouponDilateNewBinding>(activity) {

    /**
     * The setter writes straight into binding views, so binding must be usable when this is
     * assigned; assigning null blanks the texts, hides the warning and tip, and falls into the
     * expand state.
     */
    var coupon: BeanCoupon? = null
        set(value) {
            // expanded is computed before field is stored, but the coupon reads below run after
            // the assignment, so they see the new value.
            expanded = value?.expansionInfo?.isExpanded == true
            field = value
            binding.tvAmountBefore.text = coupon?.money
            // A missing reachMoney is formatted as an empty string rather than the text "null";
            // the same fallback is used for every condition line.
            binding.tvConditionBefore.text = String.format(activity.getString(R.string.full_available1), coupon?.reachMoney?:"")
            binding.tvAmountBack.text = coupon?.expansionInfo?.changedMoney
            binding.tvConditionBack.text = String.format(activity.getString(R.string.full_available1), coupon?.expansionInfo?.changedReachMoney?:"")
            binding.tvWarns.text = coupon?.expansionInfo?.tip_message
            // A null or empty tip message hides the warning view instead of leaving a blank gap;
            // tvTips below follows the same rule.
            binding.tvWarns.visibility = if (coupon?.expansionInfo?.tip_message.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.tvTips.text = coupon?.expansionInfo?.applicableGamesConfirmStr
            binding.tvTips.visibility = if (coupon?.expansionInfo?.applicableGamesConfirmStr.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (expanded) {
                showCancelDilateState()
            } else {
                showDilateState()
            }
        }

    /**
     * True when the current coupon is already expanded; set by the coupon setter and used there to
     * choose the state.
     */
    var expanded = false

    override fun getLayoutRes() = R.layout.dialog_coupon_dilate_new

    /**
     * Full width, height sized to content, centered on screen.
     */
    override fun setStyle() {
        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
    }

    override fun initListener() {
        // Taps arriving within 500 ms of a handled tap are dropped, so a double tap closes the
        // dialog only once; every confirm button below uses the same throttle.
        RxView.clicks(binding.tvCancel)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onCancelButtonClick(it)
            }
    }

    override fun initView() {
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false)
    }

    override fun show() {
        super.show()
        // The background animation runs only while the dialog is shown; dismiss stops it before
        // closing.
        binding.ivBg.startAnimation()
    }

    override fun dismiss() {
        binding.ivBg.stopAnimation()
        super.dismiss()
    }

    /**
     * Expand state: clBefore shows the current coupon and the after slot shows changedMoney and
     * changedReachMoney, so the user can compare both before tvSure calls requestDilate.
     */
    fun showDilateState() {
        binding.clBefore.visibility = View.VISIBLE
        binding.clBack.visibility = View.GONE
        binding.ivArrow.visibility = View.VISIBLE
        binding.ivArrowBack.visibility = View.GONE
        binding.tvCouponAmount.visibility = View.GONE
        binding.tvCancel.visibility = View.VISIBLE
        binding.ivTop.setImageResource(R.mipmap.ic_coupon_dilate_dialog_title)
        binding.tvTitleAfter.text = activity.getString(R.string.dilate_after)
        binding.tvAmountAfter.text = coupon?.expansionInfo?.changedMoney
        binding.tvConditionAfter.text = String.format(activity.getString(R.string.full_available1), coupon?.expansionInfo?.changedReachMoney?:"")
        binding.tvSure.text = activity.getString(R.string.dilate_larger)
        binding.tvCancel.text = activity.getString(R.string.cancel)
        RxView.clicks(binding.tvSure)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onDilateClick(it)
            }
    }

    /**
     * Undo state, mirroring showDilateState: clBack shows the expanded values filled by the
     * setter, the after slot shows the original money and reachMoney that undoing restores, and
     * tvSure calls requestCancelDilate.
     */
    fun showCancelDilateState() {
        binding.clBefore.visibility = View.GONE
        binding.clBack.visibility = View.VISIBLE
        binding.ivArrow.visibility = View.GONE
        binding.tvCouponAmount.visibility = View.GONE
        binding.ivArrowBack.visibility = View.VISIBLE
        binding.tvCancel.visibility = View.VISIBLE
        binding.ivTop.setImageResource(R.mipmap.ic_coupon_can_dilate_dialog_title)
        binding.tvTitleAfter.text = activity.getString(R.string.dilate_after)
        binding.tvAmountAfter.text = coupon?.money
        binding.tvConditionAfter.text = String.format(activity.getString(R.string.full_available1), coupon?.reachMoney?:"")
        binding.tvSure.text = activity.getString(R.string.cancel_dilate)
        binding.tvCancel.text = activity.getString(R.string.no_cancellation)
        RxView.clicks(binding.tvSure)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onCancelDilateClick(it)
            }
    }

    private fun onCancelDilateClick(it: Any?) {
        requestCancelDilate()
    }

    private fun onCancelButtonClick(it: Any?) {
        dismiss()
    }

    private fun onDilateClick(it: Any?) {
        requestDilate()
    }

    private fun onGotItClick(it: Any?) {
        dismiss()
    }

    /**
     * Takes the coupon from the server response rather than the coupon field, hides both compare
     * panels, the notes and the cancel button, and turns tvSure into a close button.
     */
    fun showDilateSuccess(coupon: BeanCoupon?) {
        binding.clBefore.visibility = View.GONE
        binding.ivArrow.visibility = View.GONE
        binding.ivArrowBack.visibility = View.GONE
        binding.clBack.visibility = View.GONE
        binding.tvWarns.visibility = View.GONE
        binding.tvTips.visibility = View.GONE
        binding.tvCancel.visibility = View.GONE
        binding.tvCouponAmount.visibility = View.VISIBLE
        binding.ivTop.setImageResource(R.mipmap.ic_coupon_dilate_success_dialog_title)
        binding.tvTitleAfter.text = activity.getString(R.string.dilate_coupon)
        binding.tvAmountAfter.text = coupon?.money
        binding.tvConditionAfter.text = String.format(activity.getString(R.string.full_available1), coupon?.reachMoney?:"")
        binding.tvCouponAmount.text = String.format(activity.getString(R.string.full_coupon_available1), coupon?.reachMoney?:"", coupon?.money?:"")
        binding.tvSure.text = activity.getString(R.string.got_it)
        RxView.clicks(binding.tvSure)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onGotItClick(it)
            }
    }

    /**
     * On failure only the progress dialog closes and the animation restarts, so the expand state
     * stays and the user can tap again.
     */
    fun requestDilate() {
        ProgressDialogUtils.show(activity)
        binding.ivBg.stopAnimation()
        HttpApi.getInstance().dilateCoupon(activity, coupon?.id, object :
            ResponseListener<BeanCouponData>() {

            override fun onOk(data: BeanCouponData?) {
                binding.ivBg.startAnimation()
                ProgressDialogUtils.dismiss()
                // Posted before the view switches, so any RxBus subscriber for this event is told
                // that the coupon changed.
                RxBus.getDefault().post("coupon_refresh")
                // data.data is the expanded coupon; if it is null, the success view shows empty
                // amounts.
                showDilateSuccess(data?.data)
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                ProgressDialogUtils.dismiss()
                binding.ivBg.startAnimation()
            }
        })
    }

    /**
     * On success shows the server's msg, or a fixed fallback text when msg is null, then closes
     * the dialog; on failure only the progress dialog closes and the undo state stays open.
     */
    fun requestCancelDilate() {
        ProgressDialogUtils.show(activity)
        binding.ivBg.stopAnimation()
        HttpApi.getInstance().cancelCouponDilate(activity, coupon?.id, object :
            ResponseListener<BeanCouponData>() {

            override fun onOk(data: BeanCouponData?) {
                ProgressDialogUtils.dismiss()
                RxBus.getDefault().post("coupon_refresh")
                ToastUtils.show(activity, data?.msg?:"已取消膨胀")
                dismiss()
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                ProgressDialogUtils.dismiss()
            }
        })
    }

}
