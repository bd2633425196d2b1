/*
 * Shows a bottom dialog with two batch actions for a list of pre-order games. initView counts the
 * games to decide which actions to show. Tapping an action passes 0 for open-auto or 1 for manage
 * to onItemClick, then closes the dialog, and cancel just closes it. Every button ignores repeat
 * taps within 1000 ms.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.util.ApkUtils
import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogMyGamePreEditBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class MyGamePreEditDialog(
    val mActivity: Activity,
    private val preGameList: List<BeanGame>?,
    val onItemClick: ((Int) -> Unit)?
) : BaseVBDialog<DialogMyGamePreEditBinding>(mActivity, R.style.DialogStyleBottom) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_my_game_pre_edit
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initListener() {
        RxView.clicks(binding.tvCancel).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                onCancelClicked(it)
            }
        RxView.clicks(binding.batchOpenAuto).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                onOpenAutoClicked(it)
            }
        RxView.clicks(binding.batchManagePreList).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                onManageClicked(it)
            }
    }

    private fun onCancelClicked(o: Any) {
        dismiss()
    }

    private fun onOpenAutoClicked(o: Any) {
        onItemClick?.invoke(0)
        dismiss()
    }

    private fun onManageClicked(o: Any) {
        onItemClick?.invoke(1)
        dismiss()
    }

    override fun initView() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        var gameCount = 0
        var ignoredCount = 0
        preGameList?.forEach {
            // True exactly when the game has a package name and that package is installed. Such
            // games count only as ignored.
            if (!(if (!TextUtils.isEmpty(it.packageName))
                    !ApkUtils.isInstalled(mActivity, it.packageName)
                else true)) {
                ignoredCount++
            } else {
                // A game that is not installed, or has no package name, and has a state other than
                // "2" plus stored download info counts toward both totals.
                if (it.state != "2" && CommonUtils.getDownloadInfo(it) != null) {
                    gameCount++
                    ignoredCount++
                }
            }
        }

        // Hides open-auto only when every game matched the download case. An empty list also hides
        // it (0 == 0), while a null list shows it.
        if (preGameList != null && gameCount == preGameList.size) {
            binding.batchOpenAuto.visibility = View.GONE
        } else {
            binding.batchOpenAuto.visibility = View.VISIBLE
        }
        // Manage appears if at least one game is installed or has download info.
        if (ignoredCount > 0) {
            binding.batchManagePreList.visibility = View.VISIBLE
        } else {
            binding.batchManagePreList.visibility = View.GONE
        }
    }
}
