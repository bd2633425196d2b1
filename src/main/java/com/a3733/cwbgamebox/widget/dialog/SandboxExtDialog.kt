package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.bean.BeanSandboxSdkInfo
import com.a3733.cwbgamebox.utils.PackageUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogSandboxExtBinding
import com.a3733.gamebox.magic.SimpleDownloadMagic
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 沙盒扩展插件需要安装或更新时的提示：显示更新说明，下载并安装插件；
 * 插件已是所需版本时回调 true（继续启动），取消时回调 false。
 */
class SandboxExtDialog(
    val activity: Activity,
    private val info: BeanSandboxSdkInfo.BeanInfo
) : BaseVBDialog<DialogSandboxExtBinding>(activity) {

    companion object {
        /**
         * This package is used for the install and version checks here and by the uninstall
         * dialog.
         */
        const val EXT_PACKAGE_NAME = "com.smartcoreworkshop.game.ext"
    }

    private var clickCallback: ((Boolean) -> Unit)? = null

    /**
     * Set while a download runs; taps are ignored then, so the file is not fetched twice.
     */
    private var downloading = false

    /**
     * Set after a successful download, so a later tap installs the saved file instead of fetching
     * it again.
     */
    private var downloaded = false

    fun setClickCallback(callback: (Boolean) -> Unit) {
        clickCallback = callback
    }

    override fun getLayoutRes() = R.layout.dialog_sandbox_ext

    override fun getWidth() = SizeUtils.dp2px(300f)

    override fun initView() {
        setCanceledOnTouchOutside(false)
        val installed = PackageUtils.isPackageInstalled(activity, EXT_PACKAGE_NAME)
        binding.tvTitle.setText(if (installed) R.string.sandbox_ext_update_title else R.string.sandbox_ext_install_title)
        if (!info.update_msg.isNullOrEmpty()) {
            binding.tvMsg.text = info.update_msg
        }
        binding.tvDownload.setText(if (installed) R.string.sandbox_ext_update else R.string.sandbox_ext_download)
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        RxView.clicks(binding.tvCancel).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            // cancel(), not dismiss(), so the cancel listener below reports false. The ready path
            // uses dismiss, so it never also reports false.
            cancel()
        }
        RxView.clicks(binding.tvDownload).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            onDownloadClick()
        }
        // Also fires on back press, since the dialog stays cancelable; only touch-outside is
        // turned off.
        setOnCancelListener { clickCallback?.invoke(false) }
    }

    /** The screen is back (from the installer): the button says what a tap does now. */
    fun refreshView() {
        if (isExtReady()) {
            binding.tvDownload.setText(R.string.sandbox_ext_start)
        } else if (!downloading && downloaded && getApkFile().exists()) {
            binding.tvDownload.setText(R.string.sandbox_ext_install)
        }
    }

    private fun onDownloadClick() {
        when {
            // Checked first: once an installed version is new enough, a tap starts, even if a file
            // is still saved.
            isExtReady() -> {
                dismiss()
                clickCallback?.invoke(true)
            }
            downloading -> return
            // The file is checked again because it may have been deleted since; if so, it is
            // downloaded again.
            downloaded && getApkFile().exists() -> installExt()
            else -> downloadExt()
        }
    }

    /**
     * e.g. an installed version code of 12 with info.version 12 is ready; 11 is not.
     */
    private fun isExtReady(): Boolean =
        PackageUtils.isPackageInstalled(activity, EXT_PACKAGE_NAME) &&
            AppUtils.getAppVersionCode(EXT_PACKAGE_NAME) >= info.version

    private fun downloadExt() {
        val url = info.url
        // With no URL the toast has an empty reason and no state changes.
        if (url.isNullOrEmpty()) {
            ToastUtils.show(activity, activity.getString(R.string.sandbox_ext_download_failed, ""))
            return
        }
        downloading = true
        binding.tvDownload.setText(R.string.sandbox_ext_downloading)
        SimpleDownloadMagic().with(activity).setSavePath(getApkFile().absolutePath).setUrl(url)
            .setListener(object : SimpleDownloadMagic.DownloadListener {
                override fun onSuccess() {
                    downloading = false
                    downloaded = true
                    binding.tvDownload.setText(R.string.sandbox_ext_install)
                    // A finished download goes straight to the installer.
                    installExt()
                }

                override fun onFailure(msg: String?) {
                    downloading = false
                    // The label is reset so the next tap retries the download.
                    binding.tvDownload.setText(R.string.sandbox_ext_download)
                    ToastUtils.show(activity, activity.getString(R.string.sandbox_ext_download_failed, msg.orEmpty()))
                }
            }).start()
    }

    private fun installExt() {
        // The label says "start" before the installer finishes. If the plugin is still not
        // installed at the next tap, the saved file is installed again.
        binding.tvDownload.setText(R.string.sandbox_ext_start)
        AppUtils.installApp(getApkFile())
    }

    private fun getApkFile(): File {
        // getExternalFilesDir returns null when external storage is unavailable; the internal
        // cache is used then.
        val dir = activity.getExternalFilesDir("apk") ?: activity.cacheDir
        // The version is in the name, e.g. version 12 gives sandbox_ext_12.apk, so a file for
        // another version is never reused.
        return File(dir, "sandbox_ext_${info.version}.apk")
    }
}
