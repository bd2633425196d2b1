package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.a3733.cwbgamebox.ui.gameLibrary.SandBoxSplashActivity
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogSandboxInstallBinding
import com.a3733.gamebox.download.DownloadMagic
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/** Installs a downloaded game into the sandbox (user 0) and starts it there; tells why when it can't. */
class SandboxInstallDialog(val activity: Activity) : BaseVBDialog<DialogSandboxInstallBinding>(activity) {

    private var appName: String? = null

    override fun getLayoutRes() = R.layout.dialog_sandbox_install

    override fun getWidth() = SizeUtils.dp2px(300f)

    override fun initView() {
        setCanceledOnTouchOutside(false)
        // Close is only shown by showFailure; with touch-outside off, a running install can't be
        // dismissed from here.
        binding.tvClose.visibility = View.GONE
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        RxView.clicks(binding.tvClose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { dismiss() }
    }

    fun setAppName(name: String?) {
        appName = name
        // Call before setDownloadGame, so that failure text includes the name.
        binding.tvMsg.text = activity.getString(R.string.sandbox_installing, name.orEmpty())
    }

    /** Installs the downloaded package of game; on success the game starts in the sandbox. */
    @SuppressLint("CheckResult")
    fun setDownloadGame(game: BeanGame) {
        val file = DownloadMagic.getInstance().getDownloadedFile(game.id)
        if (file == null) {
            showFailure(activity.getString(R.string.sandbox_install_no_apk))
            return
        }
        // The install runs on an io thread and the result is handled on the main thread.
        Observable.fromCallable {
            var error: String? = null
            // Only an error reported through this callback before installApkAsUser returns is
            // seen.
            SandboxMagic.installApkAsUser(file.absolutePath, 0) { ok, msg -> if (!ok) error = msg.orEmpty() }
            // An empty string means success.
            error ?: ""
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { error ->
                if (error.isEmpty()) {
                    dismiss()
                    // The game is started in sandbox user 0, the same user it was installed for.
                    SandBoxSplashActivity.startActivity(activity, game.packageName, 0, game.title, game.versionCode)
                } else {
                    showFailure(error)
                }
            }
    }

    private fun showFailure(msg: String) {
        binding.tvMsg.text = activity.getString(R.string.sandbox_install_failed, appName.orEmpty(), msg)
        binding.tvClose.visibility = View.VISIBLE
    }
}
