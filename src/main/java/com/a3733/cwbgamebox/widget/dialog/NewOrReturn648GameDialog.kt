/*
 * A centered dialog as wide as the screen that shows a coupon (amount, threshold, name, expiry)
 * next to a game card. When a game is given, the card's DownloadButton is started automatically.
 * Progress callbacks from the button update a horizontal bar, a pie bar and a status text. Taps on
 * the card and the progress callbacks share the downloadPaused flag, which decides when the paused
 * text is shown. The init block calls initView before bindClicks because bindClicks uses the
 * lateinit binding that initView assigns.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.TimeUtils
import com.a3733.cwbgamebox.bean.TakeSign7648CouponData
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogNewOrReturn648GameBinding
import com.a3733.gamebox.download.DownloadButton
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("SetTextI18n")
class NewOrReturn648GameDialog(val mActivity: Activity, val beanGame: BeanGame?, val couponBean: TakeSign7648CouponData.Data.CouponBean?) :
    Dialog(mActivity, R.style.DialogStyleCenter) {

    /**
     * Set to true by any progress report below 100. It is cleared when progress reaches 100, or
     * when the card is tapped while it is true. onProgressText shows the paused text whenever it
     * is false.
     */
    private var downloadPaused = false
    lateinit var binding: DialogNewOrReturn648GameBinding

    init {
        initView()
        bindClicks()
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    fun bindClicks() {
        RxView.clicks(binding.clGameLayout).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // A tap anywhere on the card is forwarded to the download button. If the flag was
                // set, the tap clears it and shows the paused text at once, without waiting for
                // the next progress report.
                binding.mDownloadButton.performClick()
                if (downloadPaused) {
                    downloadPaused = false
                    binding.tvDownProText.text = "已暂停"
                    binding.tvDownProText.setTextColor(mActivity.resources.getColor(R.color.color_97))
                }
            }
        RxView.clicks(binding.ivClose).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
            dismiss()
        }
        // tvTake only closes the dialog, the same as ivClose.
        RxView.clicks(binding.tvTake).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
            dismiss()
        }
    }

    fun initView() {
        //去掉Dialog自带的标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate<DialogNewOrReturn648GameBinding>(
            LayoutInflater.from(mActivity), R.layout.dialog_new_or_return_648_game, null, false
        )
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)

        val dialogWindow: Window? = this.getWindow()
        val lp = dialogWindow?.attributes
        lp?.gravity = Gravity.CENTER //设置对话框位置
        // The width is the full display width in pixels, so the dialog spans the screen and its
        // layout handles the side margins.
        lp?.width = context.resources.displayMetrics.widthPixels //设置宽度
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT //设置高度
        dialogWindow?.attributes = lp

        // The amount and the threshold text are written only for non-empty values, so empty fields
        // keep the layout defaults.
        if (!TextUtils.isEmpty(couponBean?.money)) {
            binding.tvMoney.text = couponBean?.money
        }

        if (!TextUtils.isEmpty(couponBean?.reach_money)) {
            binding.tvReachMoney.text = "满${couponBean?.reach_money}可用"
        }

        binding.couponName.text = couponBean?.txt
        // expire_time is converted to a Long and formatted with TimeUtils.DATE_FORMAT inside the
        // validity text.
        binding.tvTime.text =
            "有效期至${couponBean?.expire_time?.let { TimeUtils.formatTime(it.toLong(),TimeUtils.DATE_FORMAT) }}"
        beanGame?.titlepic?.let {
            GlideUtils.loadRoundImage(
                mActivity, it, binding.ivGameIcon, 8f, R.drawable.shape_place_holder10
            )
        }

        if (beanGame != null) {
            // post defers the listener, the button setup and the automatic start until a later
            // main-thread pass, after the dialog's content view has been set.
            binding.mDownloadButton.post {
                binding.mDownloadButton.setOnNewProgressListener(object : DownloadButton.OnNewProgressListener {
                    override fun onProgress(progress: Int) {
                        // runOnUiThread makes sure the view updates run on the main thread,
                        // whichever thread reports progress.
                        mActivity.runOnUiThread {
                            var isShow = true
                            // At 100 or more, the status becomes the completed text, both pie
                            // views are hidden and the flag is cleared.
                            if (progress >= 100) {
                                isShow = false
                                binding.tvDownProText.text = "已完成"
                                binding.tvDownProText.setTextColor(mActivity.resources.getColor(R.color.text_333))
                                binding.piePrgOutImage.setVisibility(View.GONE)
                                binding.mPieProgressBar.setVisibility(View.GONE)
                            }
                            downloadPaused = isShow
                            binding.progressBar.setProgress(progress)
                            // The pie bar shows what remains. For example, progress 30 sets the
                            // horizontal bar to 30 and the pie to 70.
                            binding.mPieProgressBar.setProgress(100 - progress)
                        }
                    }

                    override fun onProgressText(progressValue: String?) {
                        mActivity.runOnUiThread {
                            // Each report first shows the green downloading label with the value
                            // in parentheses. If the flag is false, for example after a card tap,
                            // that label is replaced straight away by the grey paused text.
                            binding.tvDownProText.text = Html.fromHtml (
                                "<font color=#21B98A>下载中 </font>" + "(" + progressValue + ")"
                            )
                            binding.tvDownProText.setTextColor(mActivity.resources.getColor(R.color.text_333))
                            if (!downloadPaused) {
                                binding.tvDownProText.text = "已暂停"
                                binding.tvDownProText.setTextColor(mActivity.resources.getColor(R.color.color_97))
                            }
                        }
                    }
                });
                // This sets is648 to false on the BeanGame object that was passed in, which the
                // caller also holds, before the button is initialized with it.
                beanGame?.is648 = false
                binding.mDownloadButton.init(mActivity, beanGame)
                // This starts the button's action as soon as the dialog is built, as if the user
                // had tapped it.
                binding.mDownloadButton.performClick()
            }
        }
    }

}
