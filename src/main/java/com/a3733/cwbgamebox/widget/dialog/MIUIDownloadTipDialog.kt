/*
 * Shows a bottom tip on Xiaomi devices, with HTML text taken from remote config. It stays away on
 * the splash screen, when tips are suppressed and when the config text is empty. Each dismiss
 * stores either the current time or -100 for "don't show again". showIfNeeded reads that value, so
 * the tip appears at most once per day and never again once the box was ticked. The last created
 * dialog is kept statically so dismissDialog can close it from elsewhere.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager

import androidx.databinding.DataBindingUtil

import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.util.ViewUtil

import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogMiuiDownloadTipBinding
import com.a3733.gamebox.magic.ConfigsMagic
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.ui.SplashActivity
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.TimeUtils
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class MIUIDownloadTipDialog(val activity: Activity) :
    Dialog(activity, R.style.DialogStyleBottom) {

    /**
     * Assigned in the constructor through setupContent, so dismiss can always read the checkbox.
     */
    lateinit var binding: DialogMiuiDownloadTipBinding

    init {
        setupContent()
    }

    @SuppressLint("CheckResult")
    private fun setupContent() {
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate<DialogMiuiDownloadTipBinding>(
            LayoutInflater.from(activity),
            R.layout.dialog_miui_download_tip,
            null,
            false
        )
        setContentView(binding.root)

        // Anchors the window to the bottom of the screen, full width and only as tall as its
        // content.
        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM;
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window?.attributes = lp

        binding.tvTip.text = Html.fromHtml(
            ConfigsMagic.getInstance().miuiDownloadTip
        )

        RxView.clicks(binding.tvOk)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
    }

    override fun dismiss() {
        // -100 marks "never show again"
        SharedPreferMagic.getInstance().setMiuiDownloadTipTime(
            if (binding.cbNoTips.isChecked) -100L else System.currentTimeMillis()
        )
        // The choice is saved before the window closes. This holds for every dismiss path,
        // including dismissDialog.
        super.dismiss()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: MIUIDownloadTipDialog? = null

        /**
         * Any exception during the checks or the time lookup is caught and printed, so a caller
         * that is adding a download is never interrupted.
         */
        fun showIfNeeded(activity: Activity, fromAdd2Download: Boolean) {
            try {
                if (!ActivityUtils.isFinishing(activity)) {
                    val uiType = ViewUtil.isTipSuppressed()
                    val isMIUI = RomUtils.isXiaomi()
                    if (!uiType && isMIUI) {
                        if (!TextUtils.isEmpty(ConfigsMagic.getInstance().miuiDownloadTip)) {
                            if (activity !is SplashActivity) {
                                val lastTip =
                                    SharedPreferMagic.getInstance().getMiuiDownloadTipTime()
                                // Example: dismissed earlier today without the box ticked, lastTip
                                // is a timestamp from today, so no tip until tomorrow. A ticked
                                // box stored -100, which returns here every time.
                                if (lastTip == -100L || TimeUtils.isToday(lastTip)) {
                                    return
                                }

                                // Posted to the UI thread so callers on background threads can
                                // trigger it.
                                activity.runOnUiThread {
                                    showDialog(activity, fromAdd2Download)
                                }
                            }
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun showDialog(activity: Activity, fromAdd2Download: Boolean) {
            if (!ActivityUtils.isFinishing(activity)) {
                // Replaces the static reference with the new dialog, so dismissDialog only reaches
                // the most recent one.
                instance = MIUIDownloadTipDialog(activity)
                instance?.show()
            }
            // The toast sits outside the finishing check, so it appears whenever fromAdd2Download
            // is set and the dialog path was reached, even if no dialog is created.
            if (fromAdd2Download) ToastUtils.show(activity, "已添加到下载管理中")
        }

        fun dismissDialog() {
            instance?.dismiss()
        }
    }

}
