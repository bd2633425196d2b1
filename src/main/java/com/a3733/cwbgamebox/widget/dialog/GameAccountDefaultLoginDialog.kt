package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount
import com.a3733.gamebox.databinding.DialogGameAccountDefaultLoginBinding
import com.a3733.gamebox.magic.UserMagic
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * BT 游戏的默认登录账号: 进入游戏时登录的是当前用户在该游戏的小号
 */
class GameAccountDefaultLoginDialog(val activity: Activity, val game: BeanGame?) :
    BaseVBDialog<DialogGameAccountDefaultLoginBinding>(activity) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_game_account_default_login
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        RxView.clicks(binding.tvConfirm).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            dismiss()
        }
    }

    override fun initView() {
        binding.tvDesc.text = activity.getString(R.string.game_default_login_desc, game?.title ?: "")
        // Guests have no accounts for this game, so no request is made and the guest text stays.
        if (!UserMagic.getInstance().isLoggedIn()) {
            binding.tvAccounts.setText(R.string.game_default_login_guest)
            return
        }
        HttpApi.getInstance().getGameXiaoHaoAccounts(activity, game?.id, 0,
            object : ResponseListener<JBeanXiaoHaoChooseAccount>() {
                override fun onOk(bean: JBeanXiaoHaoChooseAccount?) {
                    // A null bean, data or list is treated like an empty list and shows the "none"
                    // text.
                    val list = bean?.data?.list
                    if (list.isNullOrEmpty()) {
                        binding.tvAccounts.setText(R.string.game_default_login_none)
                    } else {
                        // One nickname per line; a null nickname gives an empty line.
                        binding.tvAccounts.text = list.joinToString("\n") { it.nickname ?: "" }
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    // The error message replaces the account list; a null errMsg leaves the text
                    // empty.
                    binding.tvAccounts.text = errMsg
                }
            })
    }
}
