/*
 * Shows the confirmation screen after a successful open-account purchase. start stores the
 * OpenAccountPayResult under "game", and initData reads it back into payResult. init then shows
 * the result message and hands the result's data to the download button so the user can fetch the
 * game.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.bean.OpenAccountPayResult
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityGameDetailOpenAccountBuyDoneBinding

class GameDetailOpenAccountBuyDoneActivity :
    BaseVBActivity<ActivityGameDetailOpenAccountBuyDoneBinding>() {

    /**
     * Stays null when the screen is opened without an intent or without a "game" extra. Every read
     * of it below is null-safe.
     */
    var payResult: OpenAccountPayResult? = null

    companion object {
        fun start(
            activity: Activity,
            game: OpenAccountPayResult?
        ) {
            val intent = Intent(activity, GameDetailOpenAccountBuyDoneActivity::class.java)
            intent.putExtra("game", game)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_detail_open_account_buy_done
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun initData() {
        val intent = getIntent()
        if (intent != null) {
            payResult = intent.getSerializableExtra("game") as OpenAccountPayResult?
        }
    }

    override fun init() {
        binding.tvSuccessDesc.text = payResult?.msg
        // Size, height and label are set before the init call below.
        binding.mDownloadButton.setTextSize(15f)
        binding.mDownloadButton.height = DisplayUtils.dp2px(40f)
        binding.mDownloadButton.setDownloadText("下载游戏")
        // Passes payResult's data, or null when no result arrived.
        binding.mDownloadButton.init(mActivity, payResult?.data)
    }

    override fun initToolbar() {
        super.initToolbar()
        if (mToolbar != null)
            mToolbar.setTextTitle("交易成功")
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        afterCreate()
    }
}
