/*
 * Runs the purchase of a game in two server steps. createBuyGameOrder creates the order for the
 * game and the chosen payway. startPay then fetches payment data, and the payway key decides how
 * it is shown: a QR dialog, a browser or web page, or straight to the confirmation for "ptb". The
 * shared fields order and payOrder hold the two responses and must both be set before
 * checkPayResult asks the user whether payment went through. Dismissing that question runs
 * queryOrderStatus, which shows the result and clears both fields. One instance is shared through
 * getInstance, so each new createBuyGameOrder drops the state of the previous purchase.
 */
package com.a3733.cwbgamebox.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.bean.BuyGameInfo
import com.a3733.cwbgamebox.bean.CreateBuyGameOrder
import com.a3733.cwbgamebox.bean.CreateBuyGameOrder2
import com.a3733.cwbgamebox.ui.mine.PayLoadingActivity
import com.a3733.cwbgamebox.widget.dialog.ConfirmNewDialog
import com.a3733.cwbgamebox.widget.dialog.GamePayQrcodeDialog
import com.a3733.cwbgamebox.widget.dialog.GamePaySuccessDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.api.ApiUrl
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.ui.etc.WebViewActivity

class GamePayManager {

    /**
     * game and payway are kept from createBuyGameOrder; startPay reads payway's key both as a
     * request parameter and to choose how payment is presented.
     */
    private var game: BeanGame? = null
    private var payway: BuyGameInfo.PaywayList? = null
    /**
     * order is filled by the create response and payOrder by the pay response; queryOrderStatus
     * reads order's id and type and then clears both.
     */
    private var order: CreateBuyGameOrder? = null
    private var payOrder: CreateBuyGameOrder2? = null
    /**
     * Cached so repeated checks reuse one confirmation dialog; reset to null for every new order
     * so it is rebuilt for the current activity.
     */
    private var confirmDialog: ConfirmNewDialog? = null


    /**
     * which tells where the check came from: 2 from the QR dialog button, 3 from the "ptb" path.
     * Value 1 does nothing, and any other value shows the confirmation only when both responses
     * have arrived.
     */
    @Synchronized
    fun checkPayResult(activity: Activity?, which: Int) {
        synchronized(Unit) {
            when (which) {
                1 -> {}
                else -> {
                    if (order == null) return
                    if (payOrder == null) return
                    showConfirmDialog(activity)
                }
            }
        }
    }


    fun createBuyGameOrder(activity: Activity?, game: BeanGame?, payway: BuyGameInfo.PaywayList?) {
        // Reset before the request so responses from an earlier purchase cannot pass the null
        // checks in checkPayResult.
        confirmDialog = null
        order = null
        payOrder = null
        ProgressDialogUtils.show(activity, "唤起支付中,请稍等...")
        this.game = game
        this.payway = payway
        HttpApi.getInstance().createBuyGameOrder(
            activity,
            this.game?.id,
            this.payway?.key,
            object : ResponseListener<CreateBuyGameOrder>() {
                // code > 0 means the order exists, so startPay runs with the nested data and the
                // progress dialog stays open until the pay response. Otherwise the dialog is
                // dismissed with no message.
                override fun onOk(data: CreateBuyGameOrder?) {
                    order = data
                    if (data!!.code!! > 0) {
                        startPay(activity, data.data)
                    } else {
                        ProgressDialogUtils.dismiss()
                    }
                }

                override fun onNg(code: Int, msg: String?) {
                    ProgressDialogUtils.dismiss()
                    // -33 is the only failure code with its own handling: a top-up dialog whose
                    // position-1 click opens a web view with a menu entry for the platform
                    // currency detail URL. Other codes only dismiss the progress dialog.
                    if (code == -33) {
                        if (activity != null) {
                            val dialog = ConfirmNewDialog(
                                activity,
                                "您的平台币不足，请充值后进行购买~",
                                "",
                                "去充值"
                            )
                            dialog.setOnClickLister { pos ->
                                if (pos == 1) {
                                    val url =
                                        SharedPreferMagic.getInstance().getBlankUrlValue()
                                    WebViewActivity.start(
                                        activity,
                                        url,
                                        WebViewActivity.WebMenu(
                                            activity.getString(R.string.platform_currency_details),
                                            ApiUrl.Sdk.getPlatcoinDetailUrl()
                                        ),
                                        true
                                    )
                                }
                            }
                            dialog.show()
                        }
                    }
                }
            })
    }

    /**
     * orderType goes through toString, so a null type is sent as the text "null".
     */
    fun startPay(activity: Activity?, data: CreateBuyGameOrder.Data?) {
        HttpApi.getInstance().payBuyGameOrder(
            activity,
            data?.orderId,
            data?.orderType.toString(),
            payway?.key,
            object : ResponseListener<CreateBuyGameOrder2>() {
                override fun onOk(order: CreateBuyGameOrder2?) {
                    payOrder = order
                    val code = order!!.code!!
                    ProgressDialogUtils.dismiss()
                    if (code > 0) {
                        // Only a code > 0 reaches this branch; a missing key or an unlisted key
                        // leaves the user with no further step.
                        val key = if (payway != null) payway!!.key else null
                        if (key != null) {
                            when (key) {
                                "zfb_dmf_ewm" -> {
                                    // The QR keys return silently when the response has no qrCode.
                                    val zfb = order.data?.qrCode ?: return
                                    showQrcodeDialog(activity, zfb)
                                }

                                "wx_ewm" -> {
                                    val wxQrUrl = order.data?.qrCode ?: return
                                    showQrcodeDialog(activity, wxQrUrl)
                                }

                                "zfb" -> {
                                    openPayPage(activity, 0, order)
                                }

                                "wx" -> {
                                    openPayPage(activity, 1, order)
                                }

                                "ptb" -> {
                                    // "ptb" needs no external payment step and goes directly to
                                    // the confirmation dialog.
                                    checkPayResult(activity, 3)
                                }

                                else -> {}
                            }
                        }
                    }
                }

                override fun onNg(code: Int, msg: String?) {
                    ProgressDialogUtils.dismiss()
                }
            })
    }

    /**
     * For which 0 the alipay_url is opened in a browser, falling back to html in
     * PayLoadingActivity. For any other value param_url opens in a browser, falling back to url in
     * WebViewActivity. The first non-empty field wins, and if none is present a toast is shown.
     */
    fun openPayPage(activity: Activity?, which: Int, order: CreateBuyGameOrder2?) {
        if (which == 0) {
            if (!TextUtils.isEmpty(order?.data?.alipay_url)) {
                val url = order?.data?.alipay_url ?: return
                openUrlInBrowser(activity, url)
                return
            }

            if (!TextUtils.isEmpty(order?.data?.html)) {
                PayLoadingActivity.start(activity, order?.data?.html)
                return
            }
        } else {
            if (!TextUtils.isEmpty(order?.data?.param_url)) {
                val url = order?.data?.param_url ?: return
                openUrlInBrowser(activity, url)
                return
            }

            if (!TextUtils.isEmpty(order?.data?.url)) {
                WebViewActivity.start(activity, order?.data?.url)
                return
            }
        }

        ToastUtils.show(activity, "支付链接或者数据不存在")
    }

    fun queryOrderStatus(activity: Activity?) {
        HttpApi.getInstance().getBuyGameOrderStatus(
            activity,
            this.order?.data?.orderId,
            this.order?.data?.orderType.toString(),
            object : ResponseListener<CreateBuyGameOrder2>() {
                // On code > 0 a success toast and dialog are shown with the order id and amount,
                // read from order before it is cleared below.
                override fun onOk(payInfo: CreateBuyGameOrder2?) {
                    if (payInfo!!.code!! > 0) {
                        ToastUtils.show(activity, "支付成功")
                        var successDialog: GamePaySuccessDialog? = null
                        if (activity != null) {
                            successDialog = GamePaySuccessDialog(
                                activity, order?.data?.orderId, order?.data?.orderInfo?.amount
                            )
                        }

                        if (successDialog != null) {
                            successDialog.onClickLister = {
                            }
                        }

                        successDialog?.show()
                    }

                    // Cleared on every outcome, so checking again needs a new order.
                    order = null
                    payOrder = null
                }

                override fun onNg(code: Int, msg: String?) {
                    order = null
                    payOrder = null
                }
            })
    }

    /**
     * Sends an ACTION_VIEW intent for the URL. A null activity does nothing, and exceptions such
     * as no app to handle it are printed and ignored.
     */
    fun openUrlInBrowser(activity: Activity?, url: String) {
        try {
            val intent = Intent()
            intent.setAction("android.intent.action.VIEW")
            val content_url = Uri.parse(url)
            intent.setData(content_url)
            activity?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showQrcodeDialog(activity: Activity?, qrUrl: String) {
        var qrcodeDialog: GamePayQrcodeDialog? = null
        if (activity != null) qrcodeDialog = GamePayQrcodeDialog(activity, qrUrl)

        // The QR dialog's button routes into checkPayResult with 2, leading to the confirmation
        // dialog.
        if (qrcodeDialog != null) qrcodeDialog.setOnBtnClickListener {
            checkPayResult(
                activity,
                2
            )
        }

        qrcodeDialog?.show()
    }

    fun showConfirmDialog(activity: Activity?) {
        if (confirmDialog == null) {
            confirmDialog = if (activity != null) ConfirmNewDialog(activity, "是否支付成功", "否", "是") else null
        }

        if (confirmDialog != null) {
            // Set on every call so the cached dialog queries status with the activity passed this
            // time.
            confirmDialog!!.setOnDismissClickLister { queryOrderStatus(activity) }
        }
        confirmDialog?.show()
    }


    companion object {
        private var instance: GamePayManager? = null

        /**
         * 获取GamePayManager实例.
         *
         * @return GamePayManager 单例对象.
         */
        @Synchronized
        fun getInstance(): GamePayManager {
            if (instance == null) {
                instance = GamePayManager()
            }
            return instance!!
        }
    }
}
