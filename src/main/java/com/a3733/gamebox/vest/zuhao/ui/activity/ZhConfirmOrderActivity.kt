/*
 * Shows a rental order confirmation screen for the item passed in the "item" extra and places the
 * order when the user pays. The duration price list, payment list and quantity control each write
 * into shared fields: `price`, `pricePosition` and `useWechatPay`. The total shown on screen is
 * always `price` times the quantity. A pay tap is throttled and requires login. It then fetches
 * the user's extra info, and only an `authStatus` of 2 goes on to `ZhPayManager.placeOrder`; any
 * other value shows a dialog that leads to identity verification.
 */
package com.a3733.gamebox.vest.zuhao.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils

import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanUserEx
import com.a3733.gamebox.bean.JBeanUserEx
import com.a3733.gamebox.databinding.ActivityZhConfirmOrderBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.vest.zuhao.adapter.ZhConfirmOrderPaymentAdapter
import com.a3733.gamebox.vest.zuhao.adapter.ZhConfirmOrderPriceAdapter
import com.a3733.gamebox.vest.zuhao.bean.ZhConfirmOrderLocalItem
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.dialog.ZhHaoAlertDialog
import com.a3733.gamebox.vest.zuhao.ui.mine.ZhHaoIdentityVerificationActivity
import com.a3733.gamebox.vest.zuhao.utils.ZhCommonUtil
import com.a3733.gamebox.vest.zuhao.utils.ZhPayManager
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class ZhConfirmOrderActivity : BaseVBActivity<ActivityZhConfirmOrderBinding>() {

    companion object {
        /**
         * `FLAG_ACTIVITY_NEW_TASK` lets a non-Activity context start this screen. The bean may be
         * null and is stored under the same "item" key that `initIntentData` reads back.
         */
        fun start(context: Context, bean: ZhItemBean?) {
            val intent = Intent(context, ZhConfirmOrderActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("item", bean)
            context.startActivity(intent)
        }
    }

    /**
     * Stays null when the extra is absent, so every read of it uses a safe call.
     */
    private var item: ZhItemBean? = null

    /**
     * Unit price of the selected duration, not the total. The total is this times the quantity,
     * e.g. 12.5 × 3 shows ￥37.50.
     */
    private var price = 0.0
    /**
     * True only when the payment row at index 0 is checked; any other index means Alipay.
     */
    private var useWechatPay = true

    // 时租：0, 1天：1, 7天：2, 1个月：3
    private var pricePosition = 0

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zh_confirm_order
    }

    override fun initIntentData() {
        val intent = intent
        if (intent != null) {
            // Casting to a nullable type turns a missing extra into null instead of throwing.
            item = intent.getSerializableExtra("item") as ZhItemBean?
        }
    }

    fun initListener() {
        // `throttleFirst` drops any further taps within 1000 ms of an accepted one, so a quick
        // double tap cannot submit two orders.
        val rxView = RxView.clicks(binding.tvToPay)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
        rxView.subscribe(
            Consumer { `object`: Any? ->
                if (!UserMagic.getInstance().isLoggedIn()) {
                    LoginActivity.start(mActivity)
                    return@Consumer
                }
                submitOrder()
            }
        )
    }

    override fun initToolbar() {
        super.initToolbar()
        mToolbar?.setTextTitle(getString(R.string.product_detail_page))
        setToolbarLineViewVisibility(View.GONE)
        initToolbarStyle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GlideUtils.loadRoundImage(
            mActivity, item?.titlepic,
            binding.ivIcon,
            12f, R.drawable.shape_place_holder10
        )
        binding.tvTitle.text = item?.newstext
        binding.tvGameName.text = item?.title + "｜" + item?.server
        initListener()
        // `setupPriceList` sets the initial `price` before the quantity listener below can
        // multiply by it.
        setupPriceList()
        setupPaymentList()
        binding.numLayout.onEditListener = { num ->
            run {
                // Recomputes the total from the current unit price and the new count, e.g. 20.0 ×
                // 2 gives ￥40.00.
                binding.tvRealPay.text = "￥" + String.format("%.2f", (price * num))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a payment app, so the pay manager can
        // decide whether to show its confirm dialog.
        ZhPayManager.getOrCreate().tryShowConfirmDialog(mActivity)
    }

    // ----------------------------------------------------
    // 支付方式
    private fun setupPaymentList() {
        // The insertion order fixes the indices the check listener sees: 0 is WeChat and 1 is
        // Alipay.
        val paymentItems = ArrayList<ZhConfirmOrderLocalItem>()
        paymentItems.add(
            ZhConfirmOrderLocalItem(
                "微信支付",
                com.a3733.gamebox.R.mipmap.ic_zh_pay_wechat
            )
        )
        paymentItems.add(
            ZhConfirmOrderLocalItem(
                "支付宝支付",
                com.a3733.gamebox.R.mipmap.ic_zh_pay_alipay
            )
        )

        binding.paymentRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        binding.paymentRecyclerView.isNestedScrollingEnabled = false
        val adapter = ZhConfirmOrderPaymentAdapter(mActivity)
        adapter.setEnableFooter(false)
        adapter.addItems(paymentItems, false)
        adapter.setOnItemCheckListener { useWechatPay = it == 0 }
        binding.paymentRecyclerView.adapter = adapter
    }

    // ----------------------------------------------------
    // 租用时长价格
    private fun setupPriceList() {
        val priceItems = ArrayList<ZhConfirmOrderLocalItem>()
        // With no price string the list stays empty and `price` falls back to 0.0.
        val priceStr = item?.price
        if (priceStr != null) {
            try {
                priceItems.add(ZhConfirmOrderLocalItem("时租", priceStr.toDouble()))
                priceItems.add(
                    ZhConfirmOrderLocalItem(
                        "1天",
                        ZhCommonUtil.formatPrice(priceStr, 1).toDouble()
                    )
                )
                priceItems.add(
                    ZhConfirmOrderLocalItem(
                        "7天",
                        ZhCommonUtil.formatPrice(priceStr, 7).toDouble()
                    )
                )
                priceItems.add(
                    ZhConfirmOrderLocalItem(
                        "1个月",
                        ZhCommonUtil.formatPrice(priceStr, 30).toDouble()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The first entry, hourly, is the default selection.
        price = priceItems.firstOrNull()?.price ?: 0.0
        binding.tvRealPay.text = "￥" + String.format("%.2f", price)

        // Four columns place the four duration options in a single row.
        binding.priceRecyclerView.layoutManager = GridLayoutManager(mActivity, 4)
        binding.priceRecyclerView.isNestedScrollingEnabled = false
        val adapter = ZhConfirmOrderPriceAdapter(mActivity)
        adapter.setEnableFooter(false)
        adapter.addItems(priceItems, false)
        adapter.setOnItemCheckListener { position: Int ->
            pricePosition = position
            // The position indexes the same list given to the adapter, so it always maps to one of
            // the added items.
            price = priceItems[position].price
            binding.tvRealPay.text = "￥" + String.format("%.2f", price)
            // Resets the quantity control and tells it which duration is now selected.
            binding.numLayout.setNum()
            binding.numLayout.pricePosition = pricePosition
        }
        binding.priceRecyclerView.adapter = adapter
    }

    fun submitOrder() {
        // The progress dialog is dismissed in both `onOk` and `onNg`.
        ProgressDialogUtils.show(mActivity)
        HttpApi.getInstance().getUserEx(mActivity, object : ResponseListener<JBeanUserEx?>() {
            override fun onOk(response: JBeanUserEx?) {
                // A null body is treated as a default `BeanUserEx`, so its `authStatus` decides
                // the branch.
                val beanUserEx = response?.data ?: BeanUserEx()
                ProgressDialogUtils.dismiss()
                val auth = beanUserEx.authStatus
                if (auth != 2) {
                    // 去实名认证
                    val dialog = ZhHaoAlertDialog(mActivity)
                    dialog.show()
                    dialog.setMsg("提示", "现在去实名认证")
                    // The button opens the verification screen and closes the dialog; the order is
                    // not resumed afterwards.
                    dialog.setOkButton("去认证") { view: View? ->
                        ActivityUtils.startActivity(
                            mActivity, ZhHaoIdentityVerificationActivity::class.java)
                        dialog.dismiss()
                    }
                } else {
                    // 开始下单支付
                    val totalPrice = price * binding.numLayout.currentCount
                    // The total is sent as the raw Double string, e.g. 12.5 × 2 gives "25.0", not
                    // the two-decimal text shown on screen.
                    ZhPayManager.getOrCreate().placeOrder(mActivity, item, useWechatPay, totalPrice.toString())
                }
            }

            // A failed request only closes the progress dialog and shows no message.
            override fun onNg(errCode: Int, errMsg: String) {
                ProgressDialogUtils.dismiss()
            }
        })
    }
}
