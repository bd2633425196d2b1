package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogSandboxExtUninstallBinding
import com.a3733.gamebox.magic.SharedPreferMagic
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/** The old sandbox extension can't be updated in place: uninstall it first (the screen then offers the new one), or start with the old one. */
class SandboxExtUninstallDialog(val activity: Activity) : BaseVBDialog<DialogSandboxExtUninstallBinding>(activity) {

    private var onStart: (() -> Unit)? = null

    fun setOnStart(block: () -> Unit) {
        onStart = block
    }

    fun setMsg(msg: String?) {
        // A null or empty msg falls back to the default text.
        binding.tvMsg.text = if (msg.isNullOrEmpty()) activity.getString(R.string.sandbox_ext_uninstall_msg) else msg
    }

    override fun getLayoutRes() = R.layout.dialog_sandbox_ext_uninstall

    override fun getWidth() = SizeUtils.dp2px(300f)

    override fun initView() {
        setCanceledOnTouchOutside(false)
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        RxView.clicks(binding.tvStart).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            // Both buttons store the "don't remind" time, but only when the box is checked.
            saveNotTips()
            dismiss()
            // The dialog closes before onStart runs.
            onStart?.invoke()
        }
        RxView.clicks(binding.tvUninstall).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            saveNotTips()
            // ACTION_DELETE with a "package:" URI opens the system uninstall prompt; this dialog
            // stays open behind it.
            val intent = Intent(Intent.ACTION_DELETE, Uri.parse("package:" + SandboxExtDialog.EXT_PACKAGE_NAME))
            activity.startActivity(intent)
        }
    }

    private fun saveNotTips() {
        if (binding.cbNotTips.isChecked) {
            SharedPreferMagic.getInstance().setSandBoxExtUninstallNotTipsTime(System.currentTimeMillis())
        }
    }
}
