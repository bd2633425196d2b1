/*
 * Lists coin-exchange props for one game and runs the exchange flow when a row's exchange button
 * is tapped. The list shows at most three rows until setExpand toggles expanded. exchangeProp
 * checks SVIP status and, when the game has a download address, that its package is installed,
 * then fetches accounts via getXiaoHaoAccounts. showAccountChooser either exchanges directly
 * through exchangeCard for a single account or opens XiaohaoGiftCardDialog, and failures from the
 * request or the dialog go through handleExchangeError. beanGame should be set before exchanges,
 * since the account request, install check and error dialogs all read it.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import cn.luhaoming.libraries.base.BaseSensorsDataActivity
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.MixUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.utils.PackageUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGetCardNumber
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount
import com.a3733.gamebox.databinding.ItemCoinExchangePropBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.DialogManager
import com.a3733.gamebox.widget.dialog.ConfirmDownloadDialog
import com.a3733.gamebox.widget.dialog.XiaohaoGiftCardDialog
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * 金币兑换 — 道具
 *
 * @param activity    Activity
 * @param webUrl      金币不足时前往赚金币的链接
 */
class CoinExchangePropAdapter(
    activity: Activity,
    val webUrl: String?
) : BaseVBAdapter<BeanCard>(activity) {

    /**
     * Starts collapsed; only setExpand flips it, and getItemCount reads it to cap the visible
     * rows.
     */
    private var expanded = false
    /**
     * Game the props belong to; its id, downA and packageName are read during exchange, and it is
     * passed to the game and download dialogs. Null is treated like a game with no download
     * address.
     */
    var beanGame: BeanGame? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_coin_exchange_prop) as ItemCoinExchangePropBinding
        return PropGameHolder(binding)
    }

    /**
     * Collapsed, the count is capped at three, so 5 items show 3 rows and 2 items show 2.
     * Expanded, it defers to the base count and all items show.
     */
    override fun getItemCount(): Int {
        return if (!expanded) {
            if (items.size <= 3) items.size else 3
        } else super.getItemCount()
    }

    inner class PropGameHolder(val binding: ItemCoinExchangePropBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "NotifyDataSetChanged", "SetTextI18n")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            GlideUtils.displayImage(mActivity, item.titlepic, binding.ivIcon)
            binding.tvTitle.text = item.title
            // Html.fromHtml renders the font tag so only the need_gold number is colored.
            binding.tvConsumeCoin.text = Html.fromHtml(
                "消耗<font color=#FF6B69>${item.need_gold}</font>金币"
            )
            binding.tvLimitCount.text = item.redeem_num_text
            // redeem_num is compared as a string, so only the exact value "0" hides the limit
            // text; null or any other text keeps it visible.
            binding.tvLimitCount.visibility = if (item.redeem_num == "0") View.GONE else View.VISIBLE

            // 兑换点击
            RxView.clicks(binding.tvExchange)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Runs at most once per 500 ms window because of throttleFirst, so a quick
                    // double tap starts one exchange for the item captured at this bind.
                    exchangeProp(item)
                }
        }
    }

    /**
     * 兑换道具
     */
    fun exchangeProp(card: BeanCard) {
        // 非SVIP提示
        val user = UserMagic.getInstance().user
        // A null user skips this check and continues; only a non-null user without SVIP gets the
        // tip dialog and stops here.
        if (user != null && !user.isSvip) {
            DialogManager.getInstance().showTipDialog(
                mActivity,
                3,
                mActivity.resources.getString(R.string.no_svip_dialog_desc),
                mActivity.resources.getString(R.string.go_to_open), null
            )
            return
        }

        // noBind is true when there is no game or its downA is empty; then the install check is
        // skipped and accounts are requested at once.
        val noBind = beanGame == null || TextUtils.isEmpty(beanGame!!.downA)
        if (noBind) {
            ProgressDialogUtils.show(mActivity)
            HttpApi.getInstance().getXiaoHaoAccounts(mActivity, beanGame?.id, object : ResponseListener<JBeanXiaoHaoChooseAccount?>() {
                override fun onOk(data: JBeanXiaoHaoChooseAccount?) {
                    ProgressDialogUtils.dismiss()
                    data?.let {
                        // An empty or null list shows a toast and game dialog variant 1; a null
                        // response or null data only closes the progress dialog.
                        it.data?.let { d ->
                            if (d.list == null || d.list.isEmpty()) {
                                ToastUtils.show(mActivity, "该游戏没有小号")
                                DialogManager.getInstance().showGameDialog(mActivity, 1, beanGame)
                            } else {
                                showAccountChooser(card, d.list)
                            }
                        }
                    }
                }

                // On failure only the progress dialog is closed; no message is shown.
                override fun onNg(errCode: Int, errMsg: String?) {
                    ProgressDialogUtils.dismiss()
                }
            })
        } else {
            // With a download address, the game must be installed before accounts are fetched;
            // otherwise a toast and game dialog variant 2 appear and the flow ends.
            if (!PackageUtils.isPackageInstalled(mActivity, beanGame?.packageName)) {
                ToastUtils.show(mActivity, "使用需登录游戏，领取前请先下载安装～")
                DialogManager.getInstance().showGameDialog(mActivity, 2, beanGame)
                return
            }
            ProgressDialogUtils.show(mActivity)
            // From here the request and its handling match the noBind branch.
            HttpApi.getInstance().getXiaoHaoAccounts(mActivity, beanGame?.id, object : ResponseListener<JBeanXiaoHaoChooseAccount?>() {
                override fun onOk(data: JBeanXiaoHaoChooseAccount?) {
                    ProgressDialogUtils.dismiss()
                    data?.let {
                        it.data?.let { d ->
                            if (d.list == null || d.list.isEmpty()) {
                                ToastUtils.show(mActivity, "该游戏没有小号")
                                DialogManager.getInstance().showGameDialog(mActivity, 1, beanGame)
                            } else {
                                showAccountChooser(card, d.list)
                            }
                        }
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    ProgressDialogUtils.dismiss()
                }
            })
        }
    }

    fun showAccountChooser(
        card: BeanCard?,
        list: List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean>?
    ) {
        // With exactly one account the chooser is skipped and the card is exchanged for that
        // account directly; if card or its id is null, nothing happens.
        if (list != null && list.size == 1) {
            card?.id?.let { cardId ->
                exchangeCard(mActivity, cardId, list[0].id.toString())
            }
            return
        }
        // With zero, several or a null list the dialog is built instead; the instance is kept in
        // mDialog so handleExchangeError can dismiss it later.
        mDialog = XiaohaoGiftCardDialog(mActivity, card)
        mDialog?.let {
            it.initData(list)
            it.setOnActionListener(1) { code, beanCard, errMsg ->
                onGiftCardResult(code, beanCard, errMsg)
            }
        }
        mDialog?.show()
    }

    /**
     * A null beanCard means the dialog reported a failure, and its Long code is narrowed to Int
     * for handleExchangeError; otherwise the card dialog shows the result.
     */
    private fun onGiftCardResult(code: Long, beanCard: BeanCard?, errMsg: String?) {
        if (beanCard == null) {
            handleExchangeError(code.toInt(), errMsg)
        } else {
            DialogManager.getInstance().showCardDialog(mActivity, beanCard)
        }
    }

    /**
     * Last chooser dialog opened; it stays set after closing and is dismissed from the confirm
     * button in handleExchangeError.
     */
    var mDialog: XiaohaoGiftCardDialog? = null

    /**
     * Three outcomes: -34 shows a tip whose button opens webUrl through openWebAction, -30 shows
     * nothing, and any other code shows the confirm-download dialog with errMsg, its button
     * labelled by whether the game's package is installed.
     */
    fun handleExchangeError(err: Int, errMsg: String?) {
        if (err == -34) {
            DialogManager.getInstance().showTipDialog(
                mActivity,
                2,
                "抱歉，您当前的金币不足，可前往赚取金币！",
                "去赚金币"
            ) { v -> openWebAction(v) }
        } else if (err != -30) {
            val actionText = if (!PackageUtils.isPackageInstalled(mActivity, beanGame?.packageName))
                "下载游戏" else "打开游戏"
            DialogManager.getInstance().showConfirmDownloadDialog(
                mActivity, beanGame, errMsg, actionText, "稍后领取",
                object : ConfirmDownloadDialog.onClickCallback {
                    override fun onConfirm() {
                        // Confirming only closes the chooser dialog; nothing is downloaded or
                        // launched from this callback.
                        mDialog?.dismiss()
                    }

                    override fun onCancel() {}
                }
            )
        }
    }

    private fun openWebAction(v: View) {
        // Builds an action with code 13 carrying webUrl and hands it to ActionUtils; webUrl may be
        // null.
        val beanAction = BeanAction()
        beanAction.actionCode = 13
        beanAction.webUrl = webUrl
        ActionUtils.handleAction(mActivity, beanAction)
    }

    /**
     * Called directly when there is only one account to exchange for.
     */
    fun exchangeCard(activity: Activity, cardId: String, xiaoHaoId: String) {
        ProgressDialogUtils.show(activity)
        HttpApi.getInstance().getCardNumber(cardId, xiaoHaoId, activity, object : ResponseListener<JBeanGetCardNumber?>() {
            override fun onOk(data: JBeanGetCardNumber?) {
                data?.let {
                    ProgressDialogUtils.dismiss()
                    ToastUtils.show(activity, it.msg)

                    val beanCard = it.data
                    // The card password is copied whatever the code; the card dialog appears only
                    // when code is above 0.
                    MixUtils.copyToClipboard(activity, beanCard.cardpass)
                    if (it.code > 0) {
                        DialogManager.getInstance().showCardDialog(activity, beanCard)
                    }

                    // The card is tagged with the hosting activity's actName, or null if it is not
                    // a BaseSensorsDataActivity, then posted on RxBus for any subscriber.
                    beanCard.section_name = (activity as? BaseSensorsDataActivity)?.actName
                    RxBus.getDefault().post(beanCard)
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                ProgressDialogUtils.dismiss()
                // Request errors get the same handling as failures reported by the chooser dialog.
                handleExchangeError(errCode, errMsg)
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setExpand() {
        // Each call toggles, so two calls restore the three-row view; a full notify is used
        // because the item count itself changes.
        this.expanded = !this.expanded
        notifyDataSetChanged()
    }
}
