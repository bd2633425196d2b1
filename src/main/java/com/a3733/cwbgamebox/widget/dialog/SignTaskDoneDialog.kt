/*
 * Tells the user that a sign-in task reward code was granted, and decides once whether the game
 * counts as installed. If it does, the main button copies the code. If not, the embedded download
 * button starts at once and the main button may open the game detail page. The init block must run
 * initView before bindListeners, because the listeners read binding and only initView assigns it.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.MixUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.utils.PackageUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogSignTaskDoneBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class SignTaskDoneDialog(
    val activity: Activity,
    val mGame: BeanGame?, val code: String?,
    val isGameDetails: Boolean? = false
) : Dialog(activity, R.style.DialogStyleCenter) {

    /**
     * Assigned in initView. Reading it any earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogSignTaskDoneBinding
    /**
     * Set only in initView. It is true when the game has no download address or its package is
     * found on the device, and it picks both the texts and what the main button does.
     */
    private var installed = false

    init {
        initView()
        bindListeners()
    }

    @SuppressLint("CheckResult")
    fun bindListeners() {
        // If installed, the exchange code is copied. If not, the game detail page opens unless
        // isGameDetails is true, and null counts as false. In every case the dialog then closes.
        RxView.clicks(binding.tvBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (installed) {
                //复制cdkey
                MixUtils.copyToClipboard(activity, binding.tvExchangeCode?.text.toString())
                ToastUtils.show(activity, "已复制到剪切板")
            } else {
                if(isGameDetails != true) {
                    ToastUtils.show(activity, "已开始自动下载...")
                    //前往游戏详情页
                    GameDetailActivity.start(activity, mGame)
                }
            }
            dismiss()
        }
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            dismiss()
        }
    }

    fun initView() {
        // Android requires window features to be requested before setContentView, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_sign_task_done, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val dialogWindow = window
        var lp = dialogWindow?.attributes
        lp?.gravity = Gravity.CENTER // 居中显示
        // Leaves 76dp in total, 38dp on each side. For example, a 1080px screen at density 3 gives
        // 1080 - 228 = 852px.
        lp?.width = context.resources.displayMetrics.widthPixels - DisplayUtils.dp2px( 76f) // 宽度
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT // 高度
        // 将属性设置给窗体
        dialogWindow?.attributes = lp

        // 没有下载地址时视为无需下载
        installed = if (TextUtils.isEmpty(mGame?.downA)) true else PackageUtils.isPackageInstalled(activity, mGame?.packageName)

        binding.tvToCheck?.text =
            if (installed) "在\"我的-我的礼包\"查看" else "已放到\"我的-我的礼包\"\n需登录游戏使用，已为您预下载游戏~"
        binding.tvBtn?.text = if (installed) "复制" else "我知道了"
        binding.tvTitle?.text = mGame?.title
        // The title is hidden when there is no game or its title is empty.
        binding.tvTitle?.visibility =
            if (mGame == null || TextUtils.isEmpty(mGame.title)) View.GONE else View.VISIBLE
        binding.tvExchangeCode?.text = code

        // Downloading starts only when beforePerformClick returns true. That check runs after init
        // has given the button the game.
        if(!installed) {
            binding.mDownloadButton.init(activity, mGame)
            if (binding.mDownloadButton.beforePerformClick()) {
                binding.mDownloadButton.performClick()
            }
        }
    }

    /**
     * 设置按钮bg
     * @param res
     */
    fun setBtnBg(res: Int){
        binding.tvBtn?.setBackgroundResource(res)
    }


}
