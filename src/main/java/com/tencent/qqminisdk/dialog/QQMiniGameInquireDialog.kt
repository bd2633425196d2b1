/*
 * Shows a non-cancelable exit prompt over a running QQ mini game, with an optional four-column
 * grid of recommended games. The constructor runs setupView before bindClicks because bindClicks
 * reads the lateinit binding that setupView creates. Continue runs the caller's callback and then
 * closes the dialog. Quit closes it, stops the mini app and launches another app by package name.
 * Tapping a recommendation stops the current mini app and opens the chosen one through the host
 * app's own deep link.
 */
package com.tencent.qqminisdk.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogQqMiniGameInquireBinding
import com.blankj.utilcode.util.AppUtils
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.qqmini.sdk.MiniSDK
import com.tencent.qqmini.sdk.launcher.model.MiniAppInfo
import com.tencent.qqminisdk.adapter.QQMiniGameLikeAdapter
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class QQMiniGameInquireDialog : Dialog {

    val activity: Activity
    val appInfo: MiniAppInfo
    var onContinue: () -> Unit

    lateinit var binding: DialogQqMiniGameInquireBinding

    lateinit var adapter: QQMiniGameLikeAdapter

    constructor(activity: Activity, appInfo: MiniAppInfo, onContinue: () -> Unit) : super(activity) {
        this.activity = activity
        this.appInfo = appInfo
        this.onContinue = onContinue
        setupView()
        bindClicks()
    }

    fun bindClicks() {
        // throttleFirst lets through only the first click in each 500 ms window, so a quick double
        // tap cannot stop the mini app or run onContinue twice.
        RxView.clicks(binding.tvQuit).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe(::onQuitClick)
        RxView.clicks(binding.tvContinue).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe(::onContinueClick)
    }

    private fun onContinueClick(v: Any?) {
        onContinue()
        dismiss()
    }

    private fun onQuitClick(v: Any?) {
        dismiss()
        //关闭小游戏
        MiniSDK.stopMiniApp(activity, appInfo, true)
        AppUtils.launchApp("com.smartcoreworkshop.game")
    }

    fun setupView() {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Android requires window features to be requested before setContentView, so this call has
        // to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            R.layout.dialog_qq_mini_game_inquire,
            null,
            false
        )
        setContentView(binding.root)
        // Neither back nor an outside tap closes the dialog, so the user has to pick quit,
        // continue or a recommendation.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        //自定义推荐
        adapter = QQMiniGameLikeAdapter(activity) {
            dismiss()
            //关闭小游戏
            MiniSDK.stopMiniApp(context, appInfo, true)
            //跳转新应用
            val uri2 = Intent()
            uri2.setData(Uri.parse("a3733qm://minisdk/open?ext={aid=" + it + "}"))
            uri2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // setPackage keeps the intent inside this app, so only its own activities can handle
            // the deep link.
            uri2.setPackage(context.packageName)
            context.startActivity(uri2)
        }
        adapter.setEnableFooter(false)
        binding.rvLike.layoutManager = GridLayoutManager(activity, 4)
        binding.rvLike.isNestedScrollingEnabled = false
        binding.rvLike.adapter = adapter
    }

    /**
     * Call this after construction. A null or empty list hides the grid and shows the quit
     * question. Any other list shows the grid with the featured-games title.
     */
    fun setRecommend(list: List<BeanGame>?) {
        if (binding.rvLike == null || adapter == null) {
            return
        }
        if (list.isNullOrEmpty()) {
            binding.rvLike.visibility = View.GONE
            binding.tvTitle.text = "确定要退出游戏吗？"
        } else {
            binding.tvTitle.text = "即点即玩精品小游戏"
            binding.rvLike.visibility = View.VISIBLE
            adapter.addItems(list, true)
        }
    }

}
