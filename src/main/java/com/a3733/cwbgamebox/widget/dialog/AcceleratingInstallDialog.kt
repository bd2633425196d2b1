/*
 * A centered dialog that offers to uninstall the package it was given, and closes once the system
 * reports a package removal. Construction runs initWindow and then initClicks: initWindow inflates
 * the binding, sizes the window and registers the removal receiver, and initClicks then subscribes
 * to the buttons through that binding. The receiver stays registered from construction until
 * dismiss, which unregisters it. On removal the result callback runs before the dialog closes.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import cn.luhaoming.libraries.util.ApkUtils
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogAcceleratingInstallBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class AcceleratingInstallDialog(
    val mActivity: Activity,
    val packageName: String?,
    private val onResultListener: () -> Unit
) : Dialog(mActivity, R.style.DialogStyleCenter) {

    lateinit var binding: DialogAcceleratingInstallBinding;

    /**
     * Checks only the action, not which package was removed, so removal of any package triggers
     * the callback and the dismiss.
     */
    private val packageRemovedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("android.intent.action.PACKAGE_REMOVED" == intent.action) {
                onResultListener.invoke()
                dismiss()
            }
        }
    }

    /**
     * The order matters because initClicks reads binding, which is assigned only in initWindow.
     * Reversed, the first access would throw UninitializedPropertyAccessException.
     */
    init {
        initWindow()
        initClicks();
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    fun initClicks() {
        // throttleFirst passes the first tap and drops any further taps within the next 500 ms, so
        // a quick double tap acts once.
        RxView.clicks(binding.cancelTv).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onCancelClick(it) }
        RxView.clicks(binding.ensureTv).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onEnsureClick(it) }
    }

    /**
     * 安装包删除广播
     */
    fun registerPackageReceiver() {

        val filter = IntentFilter()
        filter.apply {
            addAction("android.intent.action.PACKAGE_REMOVED")
            // PACKAGE_REMOVED intents carry a package: data URI, and without this scheme the
            // filter would not match them.
            addDataScheme("package")
        }
        context.registerReceiver(packageRemovedReceiver, filter)
    }


    /**
     * 暂不加速
     */
    private fun onCancelClick(view: Any) {
        this.dismiss()
    }

    /**
     * 加速安装
     */
    private fun onEnsureClick(view: Any) {
        // Only starts the uninstall. The dialog stays open until the removal broadcast reaches
        // packageRemovedReceiver.
        ApkUtils.uninstall(mActivity, packageName)
    }

    public override fun dismiss() {
        // Unregisters before closing, because the receiver was registered once in initWindow
        // during construction.
        context.unregisterReceiver(packageRemovedReceiver)
        super.dismiss()
    }

    fun initWindow() {

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(mActivity)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_accelerating_install, null, false)

        setContentView(binding.root)
        setCanceledOnTouchOutside(false)

        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        // Leaves 45dp in total across the screen width. For example, a 1080 px screen at density 3
        // gives 1080 - 135 = 945 px.
        params?.width = context.resources.displayMetrics.widthPixels - DisplayUtils.dp2px(45f)
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params

        registerPackageReceiver()
    }

}
