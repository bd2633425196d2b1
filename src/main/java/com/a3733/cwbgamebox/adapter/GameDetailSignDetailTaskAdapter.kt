/*
 * Lists cumulative sign-in prizes. Each row has a normal claim button and a VIP claim button, and
 * each button is styled by its own status code, where only status 2 is claimable. Claiming goes
 * through tryClaimPrize and claimPrize, which call takeSignInPrize with index 0 (normal) or 1
 * (VIP). On a positive response code, the matching status becomes 1 with a fixed label, a refresh
 * broadcast carrying gameId is sent, and every row is rebound. A VIP claim by a user without SVIP
 * instead opens a confirm dialog that switches the main screen to its "my" tab and runs the SVIP
 * magic action. The caller sets gameId and beanGame.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.bean.SignInPrizeBean
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.widget.dialog.SignInConfirmDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGetCardNumber
import com.a3733.gamebox.databinding.ItemGameSignDetailBinding
import com.a3733.gamebox.magic.MagicUtils
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.MainActivity
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.Const
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * 游戏详情签到详情适配器
 *
 */
class GameDetailSignDetailTaskAdapter(activity: Activity) :
    BaseVBAdapter<SignInPrizeBean>(activity) {

    /**
     * Sent as the "game_id" extra of the refresh broadcast after a successful claim. It defaults
     * to an empty string, not null.
     */
    var gameId: String? = ""
    /**
     * Read only by tryClaimPrize, through getDownA.
     */
    var beanGame: BeanGame? = null


    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_game_sign_detail))
    }

    inner class ItemHolder(val binding: ItemGameSignDetailBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "SetTextI18n")
        override fun onBind(position: Int) {
            val item = getItem(position) as SignInPrizeBean?
            if (item == null) {
                return
            }

            item.img?.let {
                GlideUtils.displayImage(
                    mActivity,
                    it,
                    binding.ivIcon
                )
            }

            // The title embeds the day count. For example, day 7 gives "累计签到7天".
            binding.tvTitle.setText("累计签到${item?.day}天")
            binding.tvDesc.setText(item?.info)


            // The VIP block appears only when the extra prize is above zero. For example, 50 gives
            // the label "50金币", while 0 hides all three VIP views.
            if (item?.vip_other_prize!! > 0) {
                binding.clShowVipItem.visibility = View.VISIBLE
                binding.ivHeadLabel.visibility = View.VISIBLE
                binding.tvVipPrice.visibility = View.VISIBLE
                binding.tvVipPrice.setText(item?.vip_other_prize.toString() + "金币")
            } else {
                binding.clShowVipItem.visibility = View.GONE
                binding.ivHeadLabel.visibility = View.GONE
                binding.tvVipPrice.visibility = View.GONE
            }

            // A button is styled only when both its text and its status are present.
            item.button_text?.let { buttonText ->
                item.status?.let {
                    styleButton(binding.tvBtn1, buttonText, it)
                }

            }

            item.vip_button_text?.let { vipButtonText ->
                item.vip_status?.let {
                    styleButton(binding.tvBtn2, vipButtonText, it)
                }
            }

            // Only status 2 starts a claim. Taps on buttons with status 0 or 1 are ignored.
            RxView.clicks(binding.tvBtn1).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                if (item?.status == 2) {
                    tryClaimPrize(item, 0)
                }
            }

            RxView.clicks(binding.tvBtn2).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                if (item?.vip_status == 2) {
                    // SVIP membership is checked at tap time, not at bind time.
                    if (UserMagic.getInstance().getUser().isSvip) {
                        tryClaimPrize(item, 1)
                    } else {

                        val sign = "领取" + item?.vip_other_prize + "金币，需开通SVIP！"
                        val signInConfirmLayer = SignInConfirmDialog(mActivity, sign)
                        signInConfirmLayer.setOnClickLister(object : SignInConfirmDialog.OnClickLister {
                            override fun onClickConfirm() {
                                // Confirming first broadcasts a request for the main screen to
                                // show its "my" tab, then hands the SVIP magic action to
                                // ActionUtils.
                                val intent = Intent(Const.ACTION_MAIN_INTENT)
                                intent.putExtra(
                                    Const.ACTION_MAIN_INDEX,
                                    MainActivity.TAB_MY
                                )
                                mActivity.sendBroadcast(intent)
                                val actionMagic = MagicUtils.getAction(Const.MagicKey.ELECTEONSVIP)
                                ActionUtils.handleAction(mActivity, actionMagic)
                            }

                            override fun onClickCancel() {}
                        })
                        signInConfirmLayer.show()
                    }
                }

            }
        }


        /**
         * Maps status 0, 1 and 2 to a background and a text colour. Any other value leaves the
         * current styling as it is, but the text is still replaced.
         */
        fun styleButton(view: TextView, text: String, status: Int) {
            when (status) {
                0 -> {
                    view.setBackgroundResource(R.drawable.bg_sign_prize_left)
                    view.setTextColor(Color.parseColor("#cc534c6f"))
                }
                1 -> {
                    view.setBackgroundResource(R.drawable.bg_sign_prize_taked)
                    view.setTextColor(
                        mActivity.resources.getColor(R.color.white))
                }
                2 -> {
                    view.setBackgroundResource(R.drawable.bg_sign_prize_take)
                    view.setTextColor(
                        mActivity.resources.getColor(R.color.white)
                    )
                }
            }
            view.setText(text)
        }

    }

    /**
     * 尝试领取奖励
     * @param item
     * @param index 0 表示领取普通奖励，1 表示领取 VIP 奖励
     */
    fun tryClaimPrize(item: SignInPrizeBean?, index: Int?) {
        // Returns early only when both the download value is empty and the item is null.
        // claimPrize separately skips the call when the id or the index is null.
        if (TextUtils.isEmpty(beanGame?.getDownA()) && item == null) {
            return
        }
        claimPrize(item, index)
    }

    fun claimPrize(item: SignInPrizeBean?, index: Int?) {
        val id = item?.id
        if (id != null && index != null) {
            // index is passed straight through as the prize type: 0 for normal, 1 for VIP.
            HttpApi.getInstance().takeSignInPrize(id.toInt(), index, mActivity,
                object : ResponseListener<JBeanGetCardNumber>() {
                    override fun onOk(bean: JBeanGetCardNumber?) {
                        // The progress dialog is dismissed on both success and failure.
                        ProgressDialogUtils.dismiss()
                        // The toast shows the server message, or a default success text, before
                        // the code is checked.
                        ToastUtils.show(
                            mActivity,
                            if (TextUtils.isEmpty(bean?.getMsg())) "领取成功" else bean?.getMsg()
                        )
                        // The bean changes only for a positive code. An index of 0 updates the
                        // normal fields, and any other index updates the VIP fields.
                        if (bean?.getCode()!! > 0) {
                            if (index == 0) {
                                item?.status = 1
                                item?.button_text = "已领取"
                            } else {
                                item?.vip_status = 1
                                item?.vip_button_text = "已领取"
                            }
                            val intent = Intent("com.a3733.gamebox.action_SIGN_GIFT_GET_REFRESH")
                            intent.putExtra("game_id", gameId)
                            mActivity.sendBroadcast(intent)


                            // Rebinding every row restyles the claimed button from its new status
                            // 1.
                            notifyDataSetChanged()
                        }
                    }

                    override fun onNg(errCode: Int, errMsg: String) {
                        ProgressDialogUtils.dismiss()
                        if (!TextUtils.isEmpty(errMsg)) {
                            ToastUtils.show(mActivity, errMsg)
                        }
                    }
                }
            )
        }

    }
}
