/*
 * Runs a two-step payment for one item: placeOrder creates an order on the server, and on success
 * requestPayment asks for a payment with "wx" or "zfb_dmf" and openPayPage opens the result in an
 * external app, PayLoadingActivity or WebViewActivity. One shared instance keeps the item, the
 * order, the payment response and the WeChat choice between these asynchronous calls. Afterwards
 * tryShowConfirmDialog shows a "was payment successful" dialog only while both orders are held.
 * Closing that dialog queries the order status, posts an RxBus result event on success, and clears
 * both orders. The progress dialog opened in placeOrder is dismissed on every response path.
 */
package com.a3733.gamebox.vest.zuhao.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.bean.CreateBuyGameOrder
import com.a3733.cwbgamebox.bean.CreateBuyGameOrder2
import com.a3733.cwbgamebox.ui.mine.PayLoadingActivity
import com.a3733.cwbgamebox.widget.dialog.ConfirmNewDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.vest.zuhao.bean.ZhBuyGameOrderData
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhPayResultEvent

class ZhPayManager {

    private var selectedItem: ZhItemBean? = null //当前购买的商品
    private var confirmDialog: ConfirmNewDialog? = null// 确认是否支付成功的弹窗
    private var buyOrder: CreateBuyGameOrder? = null// 下单获得
    private var payOrder: CreateBuyGameOrder2? = null// 支付链接
    private var useWechat = true  //是否使用微信

    companion object {
        private var instance: ZhPayManager? = null

        /**
         * Synchronized so that callers on different threads get the same instance and share its
         * order state.
         */
        @Synchronized
        fun getOrCreate(): ZhPayManager {
            if (instance == null)
                instance = ZhPayManager()
            return instance!!
        }
    }

    /**
     * 是否需要显示确认弹窗
     */
    @Synchronized
    fun tryShowConfirmDialog(activity: Activity?) {
        synchronized(Unit) {
            // payOrder is set only once the payment request has answered, and both are cleared by
            // placeOrder and by queryPayResult, so the dialog appears only between a payment
            // attempt and its status check.
            if (buyOrder == null || payOrder == null) return
            showConfirmDialog(activity)
        }
    }

    /**
     * 下单
     */
    fun placeOrder(activity: Activity?, item: ZhItemBean?, wechat: Boolean, amount: String) {
        //清空前次的
        confirmDialog = null
        // Clearing before the request means a tryShowConfirmDialog call while the new order is
        // pending finds nothing and shows no dialog.
        buyOrder = null
        payOrder = null

        ProgressDialogUtils.show(activity, "唤起支付中,请稍等...")
        selectedItem = item
        useWechat = wechat

        HttpApi.getInstance().createZhOrder(activity, selectedItem?.id, amount, wechat, object : ResponseListener<ZhBuyGameOrderData>() {
            override fun onOk(data: ZhBuyGameOrderData?) {
                // Stored even when code is not 1, but payOrder stays null in that case, so the
                // confirm dialog still stays hidden.
                buyOrder = data?.data //赋值给订单
                if (data?.code == 1) {
                    requestPayment(activity, data.data?.data)
                } else {
                    ProgressDialogUtils.dismiss()
                }
            }

            override fun onNg(code: Int, errMsg: String?) {
                ProgressDialogUtils.dismiss()
            }
        })
    }

    /**
     * 请求支付
     */
    private fun requestPayment(activity: Activity?, data: CreateBuyGameOrder.Data?) {
        //请求支付
        val payType = if (useWechat) "wx" else "zfb_dmf"
        HttpApi.getInstance().payBuyGameOrder(activity, data?.orderId,
            data?.orderType.toString(), payType, object : ResponseListener<CreateBuyGameOrder2>() {
                override fun onOk(order: CreateBuyGameOrder2?) {
                    payOrder = order
                    val code = order?.code!!
                    ProgressDialogUtils.dismiss()
                    // With a code of 0 or less nothing opens, yet payOrder is already stored, so
                    // the confirm dialog can still appear later.
                    if (code > 0) {
                        if (useWechat) {
                            //微信
                            openPayPage(activity, 1, order)
                        } else {
                            //支付宝
                            openPayPage(activity, 0, order)
                        }
                    }
                }

                override fun onNg(code: Int, errMsg: String?) {
                    ProgressDialogUtils.dismiss()
                }
            })
    }

    /**
     * 打开支付页面
     */
    private fun openPayPage(activity: Activity?, which: Int, data: CreateBuyGameOrder2?) {
        // which 0 means Alipay and any other value means WeChat. Each branch prefers an external
        // URL, falls back to an in-app page, and shows the toast below only when both fields are
        // empty.
        if (which == 0) {
            // 支付宝
            if (!TextUtils.isEmpty(data?.data?.alipay_url)) {
                openExternalUrl(activity, data?.data?.alipay_url ?: return)
                return
            } else if (!TextUtils.isEmpty(data?.data?.html)) {
                PayLoadingActivity.start(activity, data?.data?.html)
                return
            }
        } else {
            // 微信
            if (!TextUtils.isEmpty(data?.data?.param_url)) {
                openExternalUrl(activity, data?.data?.param_url ?: return)
                return
            } else if (!TextUtils.isEmpty(data?.data?.url)) {
                WebViewActivity.start(activity, data?.data?.url)
                return
            }
        }
        ToastUtils.show(activity, "支付链接或者数据不存在")
    }

    /**
     * 询问本次是否支付成功
     */
    private fun queryPayResult(activity: Activity?) {
        // Uses the stored buyOrder rather than a parameter, so it reports on the most recent order
        // placed.
        HttpApi.getInstance().getBuyGameOrderStatus(activity,
            buyOrder?.data?.orderId,
            buyOrder?.data?.orderType.toString(), object : ResponseListener<CreateBuyGameOrder2>() {
                override fun onOk(data: CreateBuyGameOrder2?) {
                    val payResultCode = data?.code!!
                    // Only a positive code counts as paid and posts the event with the item id.
                    // Any other code just clears the state.
                    if (payResultCode > 0) {
                        ToastUtils.show(activity, "支付成功")
                        RxBus.getDefault().post(RxBusZhPayResultEvent(selectedItem?.id, true))
                    }
                    // Clearing both orders keeps the dialog from showing again until the next
                    // order.
                    buyOrder = null
                    payOrder = null
                }

                override fun onNg(code: Int, errMsg: String?) {
                    buyOrder = null
                    payOrder = null
                }
            })
    }

    /**
     * 打开外链
     * @param url String
     */
    private fun openExternalUrl(activity: Activity?, url: String) {
        // If startActivity throws, for example because no app handles the VIEW intent, the
        // exception is printed rather than passed to the caller.
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val content_url = Uri.parse(url)
            intent.data = content_url
            activity?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showConfirmDialog(activity: Activity?) {
        // Built once per order, because placeOrder resets it to null. With a null activity it
        // stays null and nothing is shown.
        if (confirmDialog == null) {
            confirmDialog = activity?.let { ConfirmNewDialog(it, "是否支付成功", "否", "是") }
            confirmDialog?.setRightBtn(R.drawable.shape_ff4052_r18)
        }
        // Set again on every show so the status query uses the activity passed in this call.
        confirmDialog?.setOnDismissClickLister {
            //弹窗关闭时，再请求支付结果
            queryPayResult(activity)
        }
        confirmDialog?.show()
    }

}
