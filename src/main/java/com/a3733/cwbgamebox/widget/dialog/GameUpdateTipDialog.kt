/*
 * Tells the user how many games in the given list can be updated, and lets them update all of
 * them, open the app manager, or close. Back and outside touches cannot cancel it, so one of the
 * three buttons must close it. Whichever button is used, dismiss writes the Wi-Fi auto-update
 * checkbox back to SharedPreferMagic, the same setting that filled the checkbox at start.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.view.View
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogGameUpdateTipBinding
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.ui.manage.AppManagerActivity
import com.a3733.gamebox.util.SubscribeAutoDownManager
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class GameUpdateTipDialog(val activity: Activity,val list:List<BeanGame>) : BaseVBDialog<DialogGameUpdateTipBinding>(activity) {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_game_update_tip
    }

    override fun getWidth(): Int {
        return SizeUtils.dp2px(300f)
    }

    override fun initView() {
        setCancelable(false)//点击返回键取消
        setCanceledOnTouchOutside(false)//点击空白处取消

        binding.tvMsg.text = "有${list.size}款游戏可更新，请及时更新获取更好游戏体验"
        // One game gets the "update now" label; any other count, including zero, gets the "one-tap
        // update" label.
        binding.btnUpdate.text = if(list.size == 1)"立即更新" else "一键更新"
        // The Wi-Fi check runs once here, so the tips view is not updated if the network changes
        // while the dialog is open.
        if(NetworkUtils.isWifiConnected()){
            binding.tvTips.visibility = View.GONE
        } else {
            binding.tvTips.visibility = View.VISIBLE
        }
        binding.cbWifiAutoUpdate.text = "WIFI环境下自动更新游戏"
        binding.cbWifiAutoUpdate.isChecked = SharedPreferMagic.getInstance().isWifiAutoUpdateGame()
    }

    override fun initListener() {
        RxView.clicks(binding.btnDetail).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
            onDetailClick(it)
        }
        RxView.clicks(binding.btnUpdate).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
            onUpdateClick(it)
        }
        RxView.clicks(binding.ivClose).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
            onCloseClick(it)
        }
    }

    private fun onCloseClick(it: Any?) {
        dismiss()
    }

    private fun onUpdateClick(it: Any?) {
        // Passes the whole list, not a selection, and then closes.
        SubscribeAutoDownManager.getInstance().updateGames(activity, list)
        dismiss()
    }

    private fun onDetailClick(it: Any?) {
        AppManagerActivity.start(activity, 1)
        dismiss()
    }

    override fun dismiss() {
        SharedPreferMagic.getInstance().setWifiAutoUpdateGame(binding.cbWifiAutoUpdate.isChecked)
        super.dismiss()
    }
}
