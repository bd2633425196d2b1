/*
 * Runs the checkout screen for buying an open-account game item. start puts the OpenAccountBean
 * under "item", initData reads it back, and init fills the views from it and from the logged-in
 * user's coin balance. Paying sends the item id through buyOpenAccount; on a positive result code
 * it broadcasts the id, opens the done screen and closes this one. Resumes after the first one
 * call init again, so the balance and button state are re-checked, for example after the user
 * returns from the top-up web page.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.StringUtils
import cn.luhaoming.libraries.util.ViewUtil
import cn.luhaoming.libraries.magic.RxBus
import com.a3733.cwbgamebox.bean.OpenAccountBean
import com.a3733.cwbgamebox.bean.OpenAccountPayResult
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.ApiUrl
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.ActivityGameDetailOpenAccountBuyBinding
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class GameDetailOpenAccountBuyActivity :
    BaseVBActivity<ActivityGameDetailOpenAccountBuyBinding>() {
    /**
     * Starts true so the first onResume is skipped; only later resumes rerun init.
     */
    private var skipNextResume = true

    /**
     * Filled in initData from the "item" extra and read by every other method here.
     */
    lateinit var bean: OpenAccountBean

    companion object {
        fun start(
            activity: Activity,
            bean: OpenAccountBean?
        ) {
            val intent = Intent(activity, GameDetailOpenAccountBuyActivity::class.java)
            // Sent as a serializable extra under "item", which initData reads back.
            intent.putExtra("item", bean)
            activity.startActivity(intent)
        }
    }

    fun onPayClick(o: Any?) {
        pay()
    }

    fun onChargeClick(o: Any?) {
        val value = SharedPreferMagic.getInstance().blankUrlValue
        WebViewActivity.start(
            mActivity, value,
            WebViewActivity.WebMenu(
                getString(R.string.platform_currency_details),
                ApiUrl.Sdk.getPlatcoinDetailUrl()
            ), true
        )
    }

    /**
     * Opens the rule page only when the item has a rule document and that document has
     * rule_description text; otherwise the tap does nothing.
     */
    fun onRuleClick(view: View?) {
        val ruleDocument = bean.ruleDocument
        if (ruleDocument != null) {
            val rule_description: String? =
                ruleDocument.rule_description
            if (rule_description != null) {
                GameDetailOpenAccountRuleActivity.start(mActivity, rule_description)
            }
        }
    }

    /**
     * Sends the purchase request for this item and shows a progress dialog until the request
     * returns.
     */
    fun pay() {
        val id = bean.id

        // Without an id no request is made and no dialog is shown.
        if (id == null) {
            return
        }

        val intValue = id.toInt()

        ProgressDialogUtils.show(mActivity)
        HttpApi.getInstance().buyOpenAccount(mActivity, intValue, object : ResponseListener<OpenAccountPayResult>() {
            override fun onOk(result: OpenAccountPayResult?) {
                ProgressDialogUtils.dismiss()
                // The dialog is already dismissed, so a null result just leaves the user on this
                // screen.
                if (result == null) return

                // Only a positive code counts as a completed purchase; any other code keeps this
                // screen open.
                if (result.code > 0) {
                    // 广播已购买的开局号 id
                    RxBus.getDefault().post(RxBusBaseMessage(10005, intValue))
                    GameDetailOpenAccountBuyDoneActivity.start(mActivity, result)
                    // Finishing here means that pressing back on the done screen does not return
                    // to this checkout page.
                    finish()
                }
            }

            // A failed request only closes the dialog, and the pay button stays usable.
            override fun onNg(errCode: Int, errMsg: String?) {
                ProgressDialogUtils.dismiss()
            }
        })
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_detail_open_account_buy
    }

    override fun initData() {
        val intent = getIntent()
        if (intent != null) {
            bean = intent.getSerializableExtra("item") as OpenAccountBean
        }
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        if (bean.game_icon != null)
            GlideUtils.displayImage(mActivity, bean.game_icon!!, binding.ivGameIcon, R.drawable.shape_place_holder)

        binding.tvGameName.text = if (TextUtils.isEmpty(bean.game_name)) "" else bean.game_name

        binding.tvServerName.text = if (TextUtils.isEmpty(bean.area_text)) "" else bean.area_text

        binding.tvOldPrice.text = if (TextUtils.isEmpty(bean.price)) "" else bean.price

        StringUtils.setStrikeThrough(binding.tvOldPrice)
        StringUtils.setStrikeThrough(binding.yuanSign)

        val user = UserMagic.getInstance().getUser()
        // With no logged-in user the balance shows "0".
        var coin = "0"
        if (user != null) {
            // When ptb_fake is non-empty and not "0" or "0.0", its count is appended in
            // parentheses after ptb.
            coin = if (!TextUtils.isEmpty(user.ptb_fake)
                && user.ptb_fake != "0"
                && user.ptb_fake != "0.0") {
                user.ptb + " (含" + user.ptb_fake + "个绑定)"
            } else {
                user.ptb!!
            }
        }
        binding.tvRemainCoin.text = coin

        try {
            // The price is multiplied by ten to give the coin amount, with trailing zeros removed,
            // e.g. current_price "6.8" gives 68.0, which is shown as "68".
            val payCoin: String? = if (bean.current_price != null) BigDecimal.valueOf(bean.current_price!!.toDouble()).multiply(BigDecimal.TEN).stripTrailingZeros().toPlainString() else null
            binding.tvPayCoin.text = payCoin + "平台币"

            var sign: Int? = null
                if (payCoin != null)
                    // The spendable amount is ptb minus ptb_fake, compared with the coin price,
                    // e.g. ptb 100 and ptb_fake 40 give 60 against 68, so sign is -1.
                    sign = (user!!.ptb.toDouble()  - user.ptb_fake.toDouble()).compareTo(payCoin.toDouble())

            // A sign of zero or more means the balance covers the price, so the button is enabled
            // and the top-up link is hidden. A negative sign disables the button and shows the
            // link.
            if (sign!! >= 0) {
                binding.tvPay.isEnabled= true
                binding.tvPay.text = "立即支付"
                binding.tvChargeCoin.visibility = View.GONE
                // The pay button gets a wide right margin when it stands alone and a narrow one
                // when the top-up link sits beside it.
                ViewUtil.setMarginRight(binding.tvPay, SizeUtils.dp2px(60f))
            } else {
                binding.tvPay.isEnabled = false
                binding.tvPay.text = "平台币不足"
                binding.tvChargeCoin.visibility = View.VISIBLE
                ViewUtil.setMarginRight(binding.tvPay, SizeUtils.dp2px(9f))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Shows buying_remarks from the rule document, or nothing when the item has no rule
        // document.
        binding.tvNote.text = if (bean.ruleDocument != null) bean.ruleDocument!!.buying_remarks else null

        // Taps within 500 ms of the previous one are dropped, which keeps a double tap from
        // sending two purchase requests.
        RxView.clicks(binding.tvPay).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { obj: Any? ->
                onPayClick(obj)
            }
        RxView.clicks(binding.tvChargeCoin).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { obj: Any? ->
                onChargeClick(obj)
            }

    }

    override fun initToolbar() {
        super.initToolbar()
        if (mToolbar != null)
            mToolbar.setTextTitle("购买开局号")
        setToolbarLineViewVisibility(View.GONE)
        // The right-hand toolbar title opens the rules through onRuleClick.
        mToolbar.setTextRightTitle("规则").setRightTitleColor(com.mobile.auth.R.color.colorPrimary)
        mToolbar.setRightTitleClickListener {
            onRuleClick(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        afterCreate()
    }

    override fun onResume() {
        super.onResume()
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        init()
    }

}
