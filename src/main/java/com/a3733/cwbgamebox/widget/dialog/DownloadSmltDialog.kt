package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogDownloadSmltBinding
import com.blankj.utilcode.util.SizeUtils

/**
 * 下载模拟器插件时显示的进度
 */
class DownloadSmltDialog(activity: Activity) : BaseVBDialog<DialogDownloadSmltBinding>(activity) {

    private var progress = 0

    /**
     * setProgress can arrive before initView has run; the value is kept in progress and shown once
     * initView sets this flag.
     */
    private var viewReady = false

    override fun getLayoutRes() = R.layout.dialog_download_smlt

    override fun getWidth() = SizeUtils.dp2px(280f)

    override fun initView() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        viewReady = true
        showProgress()
    }

    override fun initListener() {
    }

    fun setProgress(progress: Int) {
        // Values outside 0..100 are clamped, e.g. 120 shows as 100 and -5 as 0.
        this.progress = progress.coerceIn(0, 100)
        if (viewReady) {
            showProgress()
        }
    }

    private fun showProgress() {
        binding.progressBar.progress = progress
        binding.tvProgress.text = context.getString(R.string.smlt_download_progress, progress)
    }
}
