/*
 * Shows a game-detail strip with four entries (the 648 item, gifts, coupons and fanli) plus a row
 * of payment tags, and opens the matching dialog when an entry is tapped. setDataAndUI must run
 * first: it stores the activity, the game data and the game. The update methods then write each
 * entry's label, and "无" marks an empty entry. Visibility rules, click guards and take648Action
 * later read those labels back. This makes the label text the shared state, so the code that
 * writes labels and the code that compares them must use the same strings.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.luhaoming.libraries.base.BaseSensorsDataActivity
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.util.ViewUtil
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.cwbgamebox.widget.dialog.SignTaskDoneDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGameLabel
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.JBeanGameDetailExtraInfo
import com.a3733.gamebox.bean.JBeanGetCardNumber
import com.a3733.gamebox.databinding.LayoutCommonDetail648NewBinding
import com.a3733.gamebox.magic.ConfigsMagic
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.MainActivity
import com.a3733.gamebox.ui.game.gift.GameDetailGiftDialog
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.DialogManager
import com.a3733.gamebox.util.MathUtils
import com.a3733.gamebox.widget.dialog.Common3Dialog
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

@SuppressLint("UseCompatLoadingForDrawables", "CheckResult", "SetTextI18n")
class CommonDetail648NewLayout : BaseView {
    /**
     * Inflated in a property initializer, so it exists before the init block below calls
     * setContentView. Kotlin runs initializers and init blocks in declaration order, so this
     * declaration must stay above that block.
     */
    private val binding: LayoutCommonDetail648NewBinding = LayoutCommonDetail648NewBinding.inflate(LayoutInflater.from(context))
    /**
     * Set only by setDataAndUI. Click handlers, dialogs and every update method read it, so
     * calling any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: Activity
    private var dataBean: JBeanGameDetail.DataBean? = null
    private var game: BeanGame? = null
    
    init {
        setContentView(this.binding.root)
    }

    private var hasGift = false
    private var hasCoupon = false

    /**
     * The next three getters expose inner views so the host screen can measure or position them.
     */
    val coinTagGroupView: View
        get() = binding.coinTagGroup
    val couponAndActivitiesView: View
        get() = binding.llCouponAndActivities
    val tv648Take: TextView
        get() = binding.tv648Take

    constructor(context: Context) : super(context) {
        init()
        bindClickListeners()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
        bindClickListeners()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
        bindClickListeners()
    }

    fun init() {
    }


    /**
     * Each entry uses a throttled RxView stream: after a click is accepted, further clicks within
     * 1000 ms are dropped. This stops double taps from opening two dialogs or sending two take
     * requests. performClick from clickTabView also goes through these streams.
     */
    private fun bindClickListeners() {
         // 648领取或使用
        RxView.clicks(binding.tv648Take)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { onTake648Clicked() }

        // 礼包
        RxView.clicks(binding.clGift)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { onGiftClicked() }

        // 优惠券
        RxView.clicks(binding.clCoupon)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { onCouponClicked() }

        // 返利
        RxView.clicks(binding.clFanli)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { onFanliClicked() }
    }

    private fun onGiftClicked() {
        // "无" is written by updateGift when there are no gifts, so an empty entry does nothing
        // when tapped.
        if (binding.tvGift.text.toString() == "无") return
        showGiftDialog()
    }

    private fun onCouponClicked() {
        if (binding.tvCouponSum.text.toString() == "无") return
        showVoucherDialog()
    }

    private fun onTake648Clicked() {
        if (binding.tv648Take.text.toString() == "无") return
        take648Action()
    }

    /**
     * The dialog always opens. The fanli badge is hidden and the tap time is stored per game id
     * only for a logged-in user. The "game_update_tab" event is posted in every case where the
     * label is not "无".
     */
    private fun onFanliClicked() {
        if (binding.tvFanli.text.toString() == "无") return
        showRebatesDialog()
        if (UserMagic.getInstance().isLoggedIn) {
            binding.clFanliTab.visibility = GONE
            SharedPreferMagic.getInstance().setGameFanliClickTime(game?.id, System.currentTimeMillis())
        }
        RxBus.getDefault().post("game_update_tab")
    }

    @SuppressLint("CheckResult")
    fun setDataAndUI(activity: Activity, mTabIndex: Int, dataBean: JBeanGameDetail.DataBean?, visibleListener:((visibility: Int) -> Unit)?) {
        // Returns before anything is stored, so a destroyed activity leaves the view and mActivity
        // untouched.
        if (ActivityUtils.isDestroyed(activity)) {
            return
        }
        this.mActivity = activity
        this.dataBean = dataBean
        game = dataBean?.detail

        // When extraInfo is null, none of the labels, visibility or the listener are updated, but
        // the tab click below is still posted.
        dataBean?.extraInfo?.let { extraInfo ->
            updateCard648(extraInfo)
            updateGift(extraInfo)
            updateCoupon(extraInfo)
            updateFanli(extraInfo)

            // This must run after the four update calls, because it decides visibility from the
            // labels they just wrote. The row hides only when all four labels read "无".
            if (binding.tv648Take.text.toString() == "无" && binding.tvGift.text.toString() == "无"
                && binding.tvCouponSum.text.toString() == "无" && binding.tvFanli.text.toString() == "无") {
                binding.llCouponAndActivities.visibility = GONE
            } else {
                binding.llCouponAndActivities.visibility = VISIBLE
            }

            // For these three class ids the result above is replaced. The row shows only if
            // tabControl exists and isCard() is true, gifts are present, and at least one of 648,
            // coupon or fanli is present. For example, gifts "3" with the other three set to "无"
            // gives GONE.
            if (game?.classid == "70" || game?.classid == "115" || game?.classid == "41") {
                if (dataBean?.tabControl != null) {
                    if (dataBean?.tabControl?.isCard() == true) {
                        if (binding.tvGift.text.toString() == "无") {
                            binding.llCouponAndActivities.visibility = GONE
                        } else {
                            if (binding.tv648Take.text.toString() != "无" || binding.tvCouponSum.text.toString() != "无" || binding.tvFanli.text.toString() != "无") {
                                binding.llCouponAndActivities.visibility = VISIBLE
                            } else {
                                binding.llCouponAndActivities.visibility = GONE
                            }
                        }
                    } else {
                        binding.llCouponAndActivities.visibility = GONE
                    }
                } else {
                    binding.llCouponAndActivities.visibility = GONE
                }
            }

            refreshCoinTags()

            // The listener gets GONE only when both the tag group and the coupon row are hidden.
            // Otherwise it gets VISIBLE, so a tag row alone keeps the whole block visible.
            if (binding.coinTagGroup.visibility != VISIBLE && binding.llCouponAndActivities.visibility != VISIBLE) {
                visibleListener?.invoke(GONE)
            } else {
                visibleListener?.invoke(VISIBLE)
            }
        }
        // Posted to the view's message queue, so the tab click runs after the current setup pass
        // instead of while the labels are being set.
        post {
            clickTabView(mTabIndex)
        }
    }

    private fun refreshCoinTags() {
        val tags = dataBean?.extraInfo?.payCoinTag

        // Old tag views are cleared first, so calling this again rebuilds the row and does not
        // append duplicates.
        binding.coinLayoutTag.removeAllViews()

        if (tags != null && tags.isNotEmpty()) {
            binding.coinTagGroup.visibility = VISIBLE

            tags.forEachIndexed { index, tag ->
                val v = View.inflate(mActivity, R.layout.item_common_game_detail_tag, null)
                val iv = v.findViewById<ImageView>(R.id.ivIcon)
                val tv = v.findViewById<TextView>(R.id.tvTitle)
                tv.text = tag.title
                tv.isSelected = tag.is_ok
                // is_ok selects the tick icon with normal text, or the error icon with
                // struck-through text. The AND with the inverted flag clears only the
                // strike-through bit, and the OR sets it, so other paint flags are kept.
                if (tag.is_ok) {
                    tv.paintFlags = tv.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    iv.setImageResource(R.mipmap.ic_common_detail_pcoin_tick)
                } else {
                    tv.paintFlags = tv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    iv.setImageResource(R.mipmap.ic_common_detail_pcoin_err)
                }
                RxView.clicks(v)
                    .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                    .subscribe { showTagDialog(tag) }

                binding.coinLayoutTag.addView(v)
                // Margins are set after addView. The first tag gets 15dp on the left, the others
                // 11dp, and the last one also 11dp on the right. With three tags this gives 15,
                // 11, and 11 plus 11 on the right. A single tag gets only the 15dp left margin.
                if (index > 0) {
                    ViewUtil.setMarginLeft(v, SizeUtils.dp2px(11f))
                    if (index == tags.size - 1) { // 最后一个
                        ViewUtil.setMarginRight(v, SizeUtils.dp2px(11f))
                    }
                } else {
                    ViewUtil.setMarginLeft(v, SizeUtils.dp2px(15f))
                }
            }
        } else {
            binding.coinTagGroup.visibility = GONE
        }
    }

    /**
     * 显示标签对话框
     */
    @SuppressLint("CheckResult")
    private fun showTagDialog(tag: BeanGameLabel) {
        // For types 1 and 3, a supported tag opens an action dialog (0 jumps to the main screen, 1
        // buys a card). An unsupported tag, and every type 2 or other type, shows only a tip.
        // Other types build their message from the tag title.
        when (tag.type) {
            1 -> {  // 小号交易
                if (tag.is_ok) {
                    showCommonDialog(mActivity.getString(R.string.the_game_supports_trumpet_selling_services), mActivity.getString(R.string.go_check), 0)
                } else {
                    DialogManager.getInstance().showTipDialog(mActivity, mActivity.getString(R.string.the_game_does_not_support_the_sale_of_trumpets))
                }
            }
            2 -> {  // 金币支付
                if (tag.is_ok) {
                    DialogManager.getInstance().showTipDialog(mActivity, getString(R.string.gold_coins_can_be_used_to_pay_in_the_game))
                } else {
                    DialogManager.getInstance().showTipDialog(mActivity, getString(R.string.gold_coins_cannot_be_used_to_pay_in_this_game))
                }
            }
            3 -> {  // 畅玩卡
                if (tag.is_ok) {
                    showCommonDialog(getString(R.string.the_game_supports_the_use_of_changplay_card), getString(R.string.to_buy), 1)
                } else {
                    DialogManager.getInstance().showTipDialog(mActivity, getString(R.string.the_game_does_not_support_the_use_of_changplay_card))
                }
            }
            else -> {
                if (tag.is_ok) {
                    DialogManager.getInstance().showTipDialog(mActivity, "该游戏内可使用"+tag.title)
                } else {
                    DialogManager.getInstance().showTipDialog(mActivity, "该游戏内不可使用"+tag.title)
                }
            }
        }
    }

    // =========================  共用交互 =========================
    /**
     * 如果有关联的tab，点击相应tab
     */
    private fun clickTabView(mTabIndex: Int) {
        // The negative indices map to the coupon (-1), gift (-2) and fanli (-3) entries.
        // performClick goes through the same throttle and "无" guard as a user tap.
        when (mTabIndex) {
            -1 -> {
                binding.clCoupon.performClick()
            }
            -2 -> {
                binding.clGift.performClick()
            }
            -3 -> {
                binding.clFanli.performClick()
            }
            else -> {
            }
        }
    }

    /**
     * 重置优惠券的UI样式
     */
    private fun resetCouponView() {
        // Puts the coupon entry back into its empty look: "无" at 13sp, no currency sign, and grey
        // colours. onCouponClicked compares against the same "无" text.
        binding.tvCouponSum.text = "无"
        binding.tvCouponSum.textSize = 13f
        binding.tvCouponPrice.text = ""
        binding.tvCouponPrice.visibility = GONE
        binding.tvCouponSum.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
        binding.tvCouponText.setTextColor(mActivity.resources.getColor(R.color.color_AEA7A5))
    }

    /**
     * 显示礼包弹窗
     */
    private fun showGiftDialog() {
        // isShowDialog is checked first so that a second gift, voucher or rebates dialog is not
        // stacked on one already showing. The three methods differ only in the ShowUi value
        // passed.
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) {
            GameDetailGiftDialog(mActivity, game, true, true, true,
                GameDetailGiftDialog.ShowUi.SHOW_GIFT).show()
        }
    }

    /**
     * 显示优惠券弹窗
     */
    private fun showVoucherDialog() {
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) {
            GameDetailGiftDialog(mActivity, game, true, true, true,
                GameDetailGiftDialog.ShowUi.SHOW_VOUCHER).show()
        }
    }
    /**
     * 显示返利弹窗
     */
    private fun showRebatesDialog() {
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) {
            GameDetailGiftDialog(mActivity, game, true, true, true,
                GameDetailGiftDialog.ShowUi.SHOW_REBATES).show()
        }
    }

    // ===============tab业务=============
    /**
     * 动态UI，更新优惠券
     */
    @SuppressLint("SetTextI18n")
    fun updateCoupon(extraInfo: JBeanGameDetail.ExtraInfo?) {
        // The coupon entry is always made visible. Only its content switches between the amount
        // and the empty style.
        binding.clCoupon.visibility = VISIBLE
        val couponInfo = extraInfo?.couponInfo
        if (couponInfo == null) {
            hasCoupon = false
            resetCouponView()
            return
        }
        var maxCoupon = BigDecimal(0)
        // When the config hides coupons, maxCoupon stays 0 and the entry is reset to "无".
        // Otherwise sSum and sum are added, for example 5 and 10 give 15, shown as "15" after a
        // "¥" sign at 18sp.
        if (ConfigsMagic.getInstance().isShowCoupon()) {
            maxCoupon = MathUtils.add(couponInfo.sSum, couponInfo.sum)
        }
        if (MathUtils.isGreaterThanZero(maxCoupon.toString())) {
            binding.tvCouponSum.text = maxCoupon.toString()
            binding.tvCouponPrice.text = "¥"
            binding.tvCouponPrice.visibility = VISIBLE
            binding.tvCouponSum.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
            binding.tvCouponText.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
            binding.tvCouponSum.textSize = 18f
            hasCoupon = true
        }else{
            resetCouponView()
            hasCoupon = false
        }
    }

    /**
     * 动态UI，更新礼包
     */
    fun updateGift(extraInfo: JBeanGameDetail.ExtraInfo?) {
        binding.clGift.visibility = VISIBLE
        // A null count is treated as 0. A count of 3 shows "3" in dark text at 18sp, and 0 or less
        // shows "无" in grey at 13sp.
        val cardCount = extraInfo?.cardCount?:0
        if (cardCount > 0) {
            hasGift =true
            binding.tvGift.text = cardCount.toString() + ""
            binding.tvGift.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
            binding.tvGiftText.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
            binding.tvGift.textSize = 18f
        } else {
            hasGift = false
            binding.tvGift.text = "无"
            binding.tvGift.textSize = 13f
            binding.tvGift.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
            binding.tvGiftText.setTextColor(mActivity.resources.getColor(R.color.color_AEA7A5))
        }
    }

    fun updateFanli(extraInfo: JBeanGameDetail.ExtraInfo?) {
        // Any non-zero count is shown as a number. A null extraInfo or a count of 0 shows "无". The
        // entry is made visible in both branches.
        if (extraInfo != null && extraInfo.fanLiCount != 0) {
            binding.clFanli.visibility = VISIBLE
            binding.tvFanli.text = extraInfo.fanLiCount.toString() + ""
            binding.tvFanli.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
            binding.tvFanliText.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
            binding.tvFanli.textSize = 18f
        } else {
            binding.clFanli.visibility = VISIBLE
            binding.tvFanli.text = "无"
            binding.tvFanli.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
            binding.tvFanliText.setTextColor(mActivity.resources.getColor(R.color.color_AEA7A5))
            binding.tvFanli.textSize = 13f
        }
    }

    /**
     * Clears the background and compound drawables so that the take background or the "去使用" icon
     * from an earlier state does not remain.
     */
    private fun show648Empty() {
        binding.cl648Gift.visibility = VISIBLE
        binding.tv648Unit.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
        binding.tv648.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
        binding.tv648Take.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
        binding.tv648Take.text = "无"
        binding.tv648Take.setBackgroundResource(0)
        binding.tv648Take.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * 更新648
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateCard648(info: JBeanGameDetail.ExtraInfo?) {
            // A null card648Info or status 0 shows the empty state. Status 1 switches to the use
            // state and status 2 to the take state. Any other status only recolours the amount and
            // keeps the previous text, background and icon of tv648Take.
            if (info?.card648Info == null) {
                show648Empty()
            } else {
                val card648Info = info.card648Info
                if (card648Info.status == 0) {
                    show648Empty()
                } else {
                    binding.cl648Gift.visibility = VISIBLE
                    if (card648Info.status == 1) {
                        setTv648TakeTextToUse()
                    } else if (card648Info.status == 2) {
                        setTake648Normal()
                    }
                    binding.tv648Unit.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
                    binding.tv648.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
                }
            }
    }

    /**
     * Its text differs from s_detail_to_take, so a later tap in take648Action goes to the branch
     * that shows the stored card pass. showCard648Dialog also calls this after a successful take.
     */
    fun setTv648TakeTextToUse() {
        binding.tv648Take.text = "去使用"
        binding.tv648Take.isSelected = true
        binding.tv648Take.setBackgroundResource(0)
        binding.tv648Take.setTextColor(mActivity.resources.getColor(R.color.color_FF9429))
        binding.tv648Take.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.resources.getDrawable(R.mipmap.ic_common_648_to_use), null)
    }

    /**
     * Its text is the s_detail_to_take string that take648Action compares against to decide
     * whether to request the card. It does not clear a compound drawable set earlier.
     */
    private fun setTake648Normal() {
        binding.tv648Take.isSelected = false
        binding.tv648Take.text = mActivity.getString(R.string.s_detail_to_take)
        binding.tv648Take.setBackgroundResource(R.drawable.shape_f8563d_r12)
        binding.tv648Take.setTextColor(mActivity.resources.getColor(R.color.white))
    }

    /**
     * 设置图标drawable
     */
    fun setLeftDrawable(view: TextView, drawable: Drawable?) {
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    /**
     * 优惠券/礼包/648/活动 根据tab更新文案和显示与隐藏
     */
    fun updateActivityTab(bean: JBeanGameDetailExtraInfo?) {
        // Each badge takes its title from the matching entry and shows only when that title is
        // non-empty. A null bean or an empty list hides all four badges.
        binding.cl648GiftTab.text = bean?.data?.list?.card648Info?.title //648标签
        binding.cl648GiftTab.visibility = if (!TextUtils.isEmpty(bean?.data?.list?.card648Info?.title)) VISIBLE else GONE

        binding.clGiftTab.text = bean?.data?.list?.cardCount?.title //礼包标签
        binding.clGiftTab.visibility = if (!TextUtils.isEmpty(bean?.data?.list?.cardCount?.title)) VISIBLE else GONE

        binding.clCouponTab.text = bean?.data?.list?.couponInfo?.title //优惠券标签
        binding.clCouponTab.visibility = if (!TextUtils.isEmpty(bean?.data?.list?.couponInfo?.title)) VISIBLE else GONE

        binding.clFanliTab.text = bean?.data?.list?.fanliCount?.title //返利标签
        binding.clFanliTab.visibility = if (TextUtils.isEmpty(bean?.data?.list?.fanliCount?.title)) GONE else VISIBLE

    }

    /**
     * from selects the positive-button action: 0 jumps to the main screen and 1 starts a card
     * purchase. The cancel button has no listener and only dismisses the dialog.
     */
    private fun showCommonDialog(text: String, btn: String, from: Int) {
        val dialog = Common3Dialog(mActivity, true)
        dialog.setMsg(text)
        dialog.setPositiveBtn(btn) { view: android.view.View? ->
            when (from) {
                0 -> {
                    jumpToMainActivityDelayed()
                }
                1 -> {
                    ActionUtils.buyPlayCard(mActivity)
                }
            }
        }
        dialog.setCancelBtn(getString(R.string.got_it), null)
        dialog.show()
    }

    /**
     * 延迟跳转到MainActivity
     */
    private fun jumpToMainActivityDelayed() {
        // The jump runs 100 ms later on the main thread, after the current click handling has
        // returned.
        Handler(Looper.getMainLooper()).postDelayed({ jumpToMainActivity() }, 100L)
    }

    private fun jumpToMainActivity() {
        // The main screen is started, then the "jump_xiao_hao_trans" event is posted for whichever
        // subscriber handles it.
        MainActivity.start(mActivity, null)
        RxBus.getDefault().post("jump_xiao_hao_trans")
    }

    // =========================  648 礼包相关 =========================
    /**
     * 领取或查看648礼包
     */
    private fun take648Action() {
        // The login check comes first, so a logged-out user gets the login flow from checkLogin
        // and no dialog.
        if (!ActionUtils.checkLogin(mActivity, true)) return

        // Compares the label to the take string to choose the action: request the card, or show
        // the pass that was already taken. Any other label, such as "去使用", shows the stored
        // cardpass when card648Info exists.
        if (binding.tv648Take.text == mActivity.getString(R.string.s_detail_to_take)) {
            if (dataBean?.extraInfo?.card648Info == null) return
            // 显示领取礼包对话框
            showCard648Dialog()
        } else {
            // 显示已领取对话框
            if (dataBean?.extraInfo?.card648Info!=null) {
                SignTaskDoneDialog(mActivity, game, dataBean?.extraInfo?.card648Info?.cardpass, true).show()
            }
        }
    }

    private fun showCard648Dialog() {
        val card648Info = dataBean?.extraInfo?.card648Info
        if (card648Info == null) return
        // The response callback ignores a null result. Otherwise it always shows the server
        // message as a toast, then attaches the game and a default title to the returned card.
        DialogManager.getInstance().getCardNumber(mActivity, card648Info.id, "0", 1
        ) { data: JBeanGetCardNumber? ->
            if (data==null) return@getCardNumber
            ToastUtils.show(mActivity, data.msg)
            val beanCard = data.data
            if(beanCard!=null){
                beanCard.game = game
            }
            if (beanCard?.title==null || beanCard?.title?.length == 0) {
                beanCard?.title = "648礼包"
            }
            // A code above 0 counts as success. The label switches to the use state, and the pass
            // is stored back into extraInfo so later taps show it without a new request. The pass
            // dialog opens, and the card is posted on RxBus with the activity's actName as
            // section_name when the activity is a BaseSensorsDataActivity.
            if (data.code > 0) {
                setTv648TakeTextToUse()
                dataBean?.extraInfo?.card648Info?.cardpass = beanCard?.cardpass
                SignTaskDoneDialog(mActivity, game, beanCard?.cardpass, true).show()
                beanCard?.section_name = (mActivity as? BaseSensorsDataActivity)?.actName
                RxBus.getDefault().post(beanCard)
            }
        }
    }


}
