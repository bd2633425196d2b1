/*
 * Bottom dialog shown for a gift card, with the gift's name and usage text, a download/launch
 * button for the card's game, and a button that closes it. initData fills the views only when
 * beanCard is non-null, and adds the button only when the card carries a game. It then wires the
 * close listener in every case.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogGameGiftCopyBinding
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class GameGiftCopyDialog(val beanCard: BeanCard?) : BaseBottomDialog<DialogGameGiftCopyBinding>() {
    override fun getLayoutRes(): Int =
        R.layout.dialog_game_gift_copy

    override fun initData() {
        if (beanCard != null) {
            val game: BeanGame? = beanCard.getGame()
            if (game != null) {
                // The button's text size, bold style, texts, click handler and height are all
                // applied before init is called with the activity and the game.
                binding!!.mDownloadButton.setTextSize(15f)
                binding!!.mDownloadButton.setTextBold(true)
                binding!!.mDownloadButton.setDownloadingText("")
                binding!!.mDownloadButton.setOpenText(requireActivity().getString(R.string.start_game))
                // Launching the game from the button also dismisses this dialog.
                binding!!.mDownloadButton.setOnOpenGameClickListener { game1: BeanGame? ->
                    dismiss()
                    true
                }
                binding!!.mDownloadButton.setHeight(DisplayUtils.dp2px(38f))
                binding!!.mDownloadButton.init(requireActivity(), game)
            }
            // Both labels are the card's fields behind fixed Chinese prefixes, meaning "gift name"
            // and "usage".
            binding!!.tvGiftName.setText("礼包名称：" + beanCard.getTitle())
            binding!!.tvUsage.setText("使用方法：" + beanCard.getCardtext())
        }
        // This runs outside the null check, so the dismiss button works even when beanCard is
        // null.
        initListener()
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // Only the first tap in each 500 ms window triggers dismiss.
        RxView.clicks(binding!!.tvKnowIt).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(Consumer { v: Any? ->
                dismiss()
            })
    }
}
