package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogGameRecycleAccountBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * BT 游戏的回收小号说明
 */
class GameRecycleAccountDialog(val activity: Activity, val game: BeanGame?) :
    BaseVBDialog<DialogGameRecycleAccountBinding>(activity) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_game_recycle_account
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // Taps within 500 ms of the first one are dropped.
        RxView.clicks(binding.tvConfirm).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            dismiss()
        }
    }

    override fun initView() {
        // A null game or title puts an empty string into the text.
        binding.tvContent.text = activity.getString(R.string.game_recycle_content, game?.title ?: "")
    }
}
