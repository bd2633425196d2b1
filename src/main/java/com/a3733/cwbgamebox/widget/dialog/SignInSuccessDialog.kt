/*
 * Shows the result of a clock-in. Gold, SVIP gold and experience come from info, and the message
 * lines and corner tip come from data. isSvip chooses one of two layouts and also sets the top
 * margin of the gold row; null counts as not SVIP. The overridden BaseVBDialog hooks fill the
 * views and wire the buttons, and every button closes the dialog.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanClockIn
import com.a3733.gamebox.databinding.DialogSignInSuccessBinding
import com.a3733.gamebox.util.ActionUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * The Disposables returned by subscribe are never kept, so the lint check for unused results is
 * turned off for the whole class.
 */
@SuppressLint("CheckResult")
class SignInSuccessDialog(
    private val mActivity: Activity,
    private val isSvip: Boolean?,
    private val info: JBeanClockIn.RewardInfo?,
    private val data: JBeanClockIn.DataBean
) : BaseVBDialog<DialogSignInSuccessBinding>(mActivity) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_sign_in_success
    }

    override fun initListener() {
        binding.run {
            // throttleFirst lets only the first click in each 500 ms window through, so a quick
            // double tap does not run dismiss twice.
            RxView.clicks(ivClose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                dismiss()
            }
            RxView.clicks(tvTake).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                dismiss()
            }
            RxView.clicks(tvOpenSvip).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                // 101 is the request code passed on with the SVIP page. The dialog closes straight
                // away and does not wait for that result.
                ActionUtils.openSvipForResult(mActivity, 101)
                dismiss()
            }
            RxView.clicks(tvSvipTake).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                dismiss()
            }
        }
    }

    override fun getHorizontalMargin(): Float {
        return 38f
    }

    override fun initView() {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Example: true gives 38dp above the gold row, while false or null gives 20dp.
        val marginTopDp = if (isSvip == true) 38f else 20f
        val dp = SizeUtils.dp2px(marginTopDp)
        ViewUtil.setMarginTop(binding.llGold, dp)

        if (isSvip == true) {
            binding.llVip.visibility = View.VISIBLE
            binding.llNoVip.visibility = View.GONE
            binding.llSvipGold.visibility = View.GONE
        } else {
            binding.llVip.visibility = View.GONE
            binding.llNoVip.visibility = View.VISIBLE
            binding.llSvipGold.visibility = View.VISIBLE
        }
        binding.tvGold.text = info?.gold
        binding.tvSvipGold.text = info?.svipGold
        binding.tvExp.text = info?.exp
        binding.llMsgContent.setMsgList(data.noSvipText)
        binding.tvRewardTip.text = data.btnCornerText
        // INVISIBLE keeps the tip's space when btnCornerText is null or empty, so the layout
        // around it does not shift.
        binding.tvRewardTip.visibility =
            if (TextUtils.isEmpty(data.btnCornerText)) View.INVISIBLE else View.VISIBLE
    }
}
