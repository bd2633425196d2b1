/*
 * Shows a centered tip dialog whose message depends on type. Its confirm button either launches
 * the game through the simulator plugin (types 4 and 5) or forwards the tap to the embedded
 * download button. Construction inflates the layout before wiring the buttons, because both click
 * handlers read the lateinit binding. onDismissClickLister fires on every dismissal, so a confirm
 * or cancel reports the click callback first and then the dismiss callback.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.utils.PackageUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogCommentTipBinding
import com.a3733.gamebox.magic.SimulatorPluginMagic
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 评论提示对话框Koltin版本
 */
@SuppressLint("SetTextI18n")
class CommentTipDialog(
    private val activity: Activity,
    private val beanGame: BeanGame?,
    private val type: Int?,
    private val content: String? // 划分评分范围内，tip文案，其余可为空
) : Dialog(activity, R.style.DialogStyleCenter) {

    lateinit var binding: DialogCommentTipBinding

    /**
     * Receives 1 when confirm is tapped and 0 when cancel is tapped, each time before the dialog
     * closes.
     */
    var onClickLister: ((Int) -> Unit)? = null

    var onDismissClickLister: (() -> Unit)? = null

    /**
     * initView must run first because it assigns binding, and setupClickListeners would throw on
     * the unset lateinit otherwise.
     */
    init {
        initView()
        setupClickListeners()
    }

    @SuppressLint("CheckResult")
    private fun setupClickListeners() {
        // throttleFirst keeps the first tap and drops further taps for 500 ms, so a double tap
        // cannot launch or download twice.
        RxView.clicks(binding.btnConfirm)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // 类型4、5直接启动模拟器游戏，其余交给下载按钮处理
                when (type) {
                    4,
                    5 -> {
                        onClickLister?.invoke(1)
                        SimulatorPluginMagic.startSimulatorGame(activity, beanGame)
                        dismiss()
                    }
                    else -> {
                        onClickLister?.invoke(1)
                        // The download button is initialized only for types other than 4 and 5,
                        // which is exactly the set that reaches this branch.
                        binding.mDownloadButton.performClick()
                        dismiss()
                    }
                }
            }

        RxView.clicks(binding.btnCancel)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onClickLister?.invoke(0)
                dismiss()
            }
    }

    /**
     * Outside touches and back presses cancel the dialog, and Dialog.cancel ends in dismiss, so
     * this callback covers those closings too.
     */
    override fun dismiss() {
        onDismissClickLister?.invoke()
        super.dismiss()
    }

    private fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_comment_tip, null, false)
        setContentView(binding.root)

        setCanceledOnTouchOutside(true)

        val window = window
        val attrs = window?.attributes
        attrs?.apply {
            gravity = Gravity.CENTER
            // Leaves 38dp on each side. On a 1080px-wide screen at density 3, 76dp is 228px, so
            // the dialog is 852px wide.
            width = context.resources.displayMetrics.widthPixels - DisplayUtils.dp2px(76f)
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window?.setAttributes(attrs)

        // A null type, or any value outside 1 to 5, leaves the layout's own text in tvContent.
        when (type) {
            1,
            5 -> binding.tvContent.text =
                activity.getString(R.string.you_need_to_install_the_game_first)

            2 -> binding.tvContent.text = "发表评论需先试玩该游戏，请先玩一会游戏再来哦~"

            3 -> binding.tvContent.text =
                if (content.isNullOrEmpty()) "请体验游戏10分钟后，再进行评分打分" else content

            4 -> binding.tvContent.text =
                activity.resources.getString(R.string.before_post_game_album_tip)
        }

        binding.btnCancel.text = "稍后再试"
        // With no download address, or with a null beanGame, the open label is shown even if the
        // game is not installed. Otherwise the installed state picks between the open and download
        // labels.
        binding.btnConfirm.text = if (beanGame?.downA.isNullOrEmpty() ||
            PackageUtils.isPackageInstalled(activity, beanGame?.packageName)
        ) {
            "打开游戏"
        } else {
            "下载游戏"
        }

        if (type != 4 && type != 5) {
            binding.mDownloadButton.init(activity, beanGame)
        }
    }
}
