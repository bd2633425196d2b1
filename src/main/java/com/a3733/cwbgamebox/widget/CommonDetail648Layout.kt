/*
 * Renders a game-detail summary strip of four cards (648 card, gifts, coupons, rebates) and a row
 * of payment-tag chips, and routes taps on them to dialogs or to a card claim request. The host
 * must call setDataAndUI first, because it stores the activity and detail data that every update
 * and click path reads. It then fills each card through its update method, decides the strip's
 * visibility, and reports the result through the listener. Each card's displayed text doubles as
 * its state: the placeholder "无" marks an empty card, and click handlers and visibility checks
 * compare against that text. Claiming a card goes through DialogManager.getCardNumber, whose
 * result switches the label to its use state, stores the card pass and broadcasts the card on
 * RxBus.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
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
import com.a3733.gamebox.bean.JBeanGetCardNumber
import com.a3733.gamebox.databinding.LayoutCommonDetail648Binding
import com.a3733.gamebox.magic.ConfigsMagic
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

/**
 * All three constructors inflate LayoutCommonDetail648Binding and subscribe the click streams, so
 * taps are wired before any data arrives.
 */
@SuppressLint("UseCompatLoadingForDrawables", "CheckResult", "SetTextI18n")
class CommonDetail648Layout : BaseView {
    constructor(context: Context) : super(context) {
        mBinding = LayoutCommonDetail648Binding.inflate(LayoutInflater.from(getContext()))
        setContentView(mBinding!!.getRoot())
        initView()
        initClickListeners()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mBinding = LayoutCommonDetail648Binding.inflate(LayoutInflater.from(getContext()))
        setContentView(mBinding!!.getRoot())
        initView()
        initClickListeners()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mBinding = LayoutCommonDetail648Binding.inflate(LayoutInflater.from(getContext()))
        setContentView(mBinding!!.getRoot())
        initView()
        initClickListeners()
    }

    /**
     * Kotlin runs property initializers before each secondary constructor's body, whatever their
     * textual order, so this null assignment never overwrites the binding inflated in the
     * constructors.
     */
    private var mBinding: LayoutCommonDetail648Binding? = null

    /**
     * Only assigned in setDataAndUI; any update, click or dialog path that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: Activity
    /**
     * Read by take648Card, fetchCardNumber and updatePayCoinTags; onCardNumberResult writes a
     * claimed card pass back into its card648Info.
     */
    private var mDetailData: JBeanGameDetail.DataBean? = null
    private var mGame: BeanGame? = null
    /**
     * Set by updateGiftView and updateCouponView respectively.
     */
    private var hasGift = false
    private var hasCoupon = false

    /**
     * Exposes the 648 action label so callers can read or restyle it directly.
     */
    fun getTv648Take(): TextView {
        return mBinding!!.tv648Take
    }

    private fun initView() {
    }

    /**
     * Chooses the 648 card state from card648Info.status: missing info or 0 shows the placeholder,
     * 1 shows the use label, and 2 shows the claim button.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateCard648Status(extraInfoData: JBeanGameDetail.ExtraInfo?) {
        if (extraInfoData == null || extraInfoData.card648Info == null) {
            showNoCardState()
        } else {
            val card648Info = extraInfoData.card648Info

            if (card648Info.status == 0) {
                showNoCardState()
            } else {
                mBinding!!.cl648Gift.visibility = VISIBLE
                // Any other nonzero status still darkens the amount text below but leaves the
                // action label as it was.
                if (card648Info.status == 1) {
                    setTv648TakeTextToUse()
                } else if (card648Info.status == 2) {
                    setTake648ToTakeButton()
                }
                mBinding!!.tv648Unit.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
                mBinding!!.tv648.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
            }
        }
    }

    /**
     * Clears the background and compound drawables so no claim or use styling from an earlier call
     * stays on the "无" label, which onTake648Click and setDataAndUI test for.
     */
    fun showNoCardState() {
        mBinding!!.cl648Gift.visibility = VISIBLE
        mBinding!!.tv648Unit.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
        mBinding!!.tv648.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))

        mBinding!!.tv648Take.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
        mBinding!!.tv648Take.text = "无"
        mBinding!!.tv648Take.setBackgroundResource(0)
        mBinding!!.tv648Take.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * Used for status 1 and after a successful claim; take648Card treats any label other than the
     * claim string as this use state.
     */
    fun setTv648TakeTextToUse() {
        mBinding!!.tv648Take.text = "去使用"
        mBinding!!.tv648Take.isSelected = true
        mBinding!!.tv648Take.setBackgroundResource(0)
        mBinding!!.tv648Take.setTextColor(mActivity.resources.getColor(R.color.color_FF9429))
        mBinding!!.tv648Take.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            mActivity.resources.getDrawable(R.mipmap.ic_common_648_to_use),
            null
        )
    }

    /**
     * A cardCount of 0 or less, or no extra info, shows "无" at 13sp with grey text and the _n
     * icon; a positive count shows the number at 18sp with the _p icon.
     */
    fun updateGiftView(extraInfoData: JBeanGameDetail.ExtraInfo?) {
        mBinding!!.clGift.visibility = VISIBLE
        val topImg: Drawable
        if (extraInfoData == null || extraInfoData.cardCount <= 0) {
            hasGift = false
            mBinding!!.tvGift.text = "无"
            mBinding!!.tvGift.textSize = 13f
            mBinding!!.tvGift.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
            mBinding!!.tvGiftText.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
            topImg = mActivity.resources.getDrawable(R.mipmap.ic_cdetail_gift_n)
            setTextDrawable(mBinding!!.tvGiftText, topImg)
        } else {
            hasGift = true
            mBinding!!.tvGift.text = "" + extraInfoData.cardCount
            mBinding!!.tvGift.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
            mBinding!!.tvGiftText.setTextColor(mActivity.resources.getColor(R.color.color_9F9693))
            mBinding!!.tvGift.textSize = 18f
            topImg = mActivity.resources.getDrawable(R.mipmap.ic_cdetail_gift_p)
            setTextDrawable(mBinding!!.tvGiftText, topImg)
        }
    }

    /**
     * The card counts as filled only when extra info and couponInfo exist, the coupon display
     * switch is on, and the computed total is above zero; every other case ends in
     * resetCouponView.
     */
    fun updateCouponView(extraInfoData: JBeanGameDetail.ExtraInfo?) {
        mBinding!!.clCoupon.visibility = VISIBLE
        val isCoupon = extraInfoData != null && extraInfoData.couponInfo != null

        if (!isCoupon) {
            hasCoupon = false
            resetCouponView()
        } else {
            val couponInfo = extraInfoData.couponInfo

            // Starts at zero so that, with the display switch off, the total fails the
            // greater-than-zero test and the card shows the placeholder.
            var disCount = BigDecimal(0)
            if (ConfigsMagic.getInstance().isShowCoupon()) {
                if (couponInfo != null) {
                    disCount = MathUtils.add(couponInfo.getsSum(), couponInfo.sum)
                }
            }
            val gn = MathUtils.isGreaterThanZero(disCount.toString())
            if (gn) {
                hasCoupon = true
                mBinding!!.vCouponLine.visibility = VISIBLE
                // The total is shown as plain text after a "¥" prefix, which resetCouponView
                // clears again.
                mBinding!!.tvCouponSum.text = disCount.toString()
                mBinding!!.tvCouponPrice.text = "¥"
                mBinding!!.tvCouponSum.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
                mBinding!!.tvCouponText.setTextColor(mActivity.resources.getColor(R.color.color_9F9693))
                mBinding!!.tvCouponSum.textSize = 18f
                val topImg =
                    mActivity.resources.getDrawable(R.mipmap.ic_cdetail_coupon_p)
                setTextDrawable(mBinding!!.tvCouponText, topImg)
            } else {
                hasCoupon = false
                resetCouponView()
            }
        }
    }

    /**
     * Only a fanLiCount of exactly 0 shows the placeholder; any other value, including a negative
     * one, is printed as a number.
     */
    fun updateFanliView(extraInfoData: JBeanGameDetail.ExtraInfo?) {
        var topImg: Drawable

        if (extraInfoData == null || extraInfoData.fanLiCount == 0) {
            //无
            mBinding!!.clFanli.visibility = VISIBLE
            mBinding!!.tvFanli.text = "无"
            mBinding!!.tvFanli.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
            mBinding!!.tvFanliText.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
            mBinding!!.tvFanli.textSize = 13f
            topImg = mActivity.resources.getDrawable(R.mipmap.ic_cdetail_fali_n)
            setTextDrawable(mBinding!!.tvFanliText, topImg)
        } else {
            mBinding!!.clFanli.visibility = VISIBLE
            mBinding!!.tvFanli.text = "" + extraInfoData.fanLiCount
            mBinding!!.vFanliLine.visibility = VISIBLE
            mBinding!!.tvFanli.setTextColor(mActivity.resources.getColor(R.color.color_30343B))
            mBinding!!.tvFanliText.setTextColor(mActivity.resources.getColor(R.color.color_9F9693))
            mBinding!!.tvFanli.textSize = 18f
            topImg = mActivity.resources.getDrawable(R.mipmap.ic_cdetail_fali_p)
            setTextDrawable(mBinding!!.tvFanliText, topImg)
        }
    }

    /**
     * throttleFirst passes only the first click in each 1000 ms window, so a double tap opens one
     * dialog or sends one claim request.
     */
    fun initClickListeners() {
        val unit = TimeUnit.MILLISECONDS
        RxView.clicks(mBinding!!.tv648Take)
            .throttleFirst(1000, unit)
            .subscribe { onTake648Click() }

        RxView.clicks(mBinding!!.clGift)
            .throttleFirst(1000, unit)
            .subscribe { onGiftClick() }

        RxView.clicks(mBinding!!.clCoupon)
            .throttleFirst(1000, unit)
            .subscribe { onCouponClick() }

        RxView.clicks(mBinding!!.clFanli)
            .throttleFirst(1000, unit)
            .subscribe { onFanliClick() }
    }

    /**
     * Empty cards ignore taps; the gift, coupon and rebate handlers below apply the same "无" test
     * to their own text.
     */
    private fun onTake648Click() {
        if (mBinding!!.tv648Take.text.toString() == "无") {
            return
        }
        take648Card()
    }

    private fun onGiftClick() {
        if (mBinding!!.tvGift.text.toString() == "无") {
            return
        }
        showGiftDialog()
    }

    /**
     * The coupon test reads tvCouponSum, the only coupon view that resetCouponView sets to "无".
     */
    private fun onCouponClick() {
        if (mBinding!!.tvCouponSum.text.toString() == "无") {
            return
        }
        showVoucherDialog()
    }

    private fun onFanliClick() {
        if (mBinding!!.tvFanli.text.toString() == "无") {
            return
        }
        showRebatesDialog()
    }

    /**
     * The isShowDialog check keeps a second GameDetailGiftDialog from stacking on one already
     * showing; the voucher and rebate variants differ only in the ShowUi page they open.
     */
    fun showGiftDialog() {
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) {
            GameDetailGiftDialog(
                mActivity,
                mGame,
                true,
                true,
                true,
                GameDetailGiftDialog.ShowUi.SHOW_GIFT
            ).show()
        }
    }

    fun showVoucherDialog() {
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) {
            GameDetailGiftDialog(
                mActivity,
                mGame,
                true,
                true,
                true,
                GameDetailGiftDialog.ShowUi.SHOW_VOUCHER
            ).show()
        }
    }

    fun showRebatesDialog() {
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) {
            GameDetailGiftDialog(
                mActivity,
                mGame,
                true,
                true,
                true,
                GameDetailGiftDialog.ShowUi.SHOW_REBATES
            ).show()
        }
    }

    /**
     * Login is checked first, with checkLogin given true. The label text then picks the action:
     * the claim string requests a card number, and any other label reopens the card pass dialog.
     */
    fun take648Card() {
        if (!ActionUtils.checkLogin(mActivity, true)) {
            return
        }

        if (mBinding!!.tv648Take.text == mActivity.getString(R.string.s_detail_to_take)) {
            val card648Info = mDetailData?.extraInfo?.card648Info
            if (card648Info == null) {
                return
            }
            fetchCardNumber()
        } else {
            // Reached in the use state; the card pass shown is the one stored by
            // onCardNumberResult or delivered with the detail data.
            val card648Info = mDetailData?.extraInfo?.card648Info
            if (card648Info != null) {
                val cardPass = card648Info.cardpass
                SignTaskDoneDialog(mActivity, mGame, cardPass).show()
            }
        }
    }

    /**
     * Sends the card id to DialogManager.getCardNumber and hands the result to onCardNumberResult;
     * does nothing when the detail data has no 648 info.
     */
    fun fetchCardNumber() {
        val card648Info = mDetailData?.extraInfo?.card648Info
        if (card648Info == null) {
            return
        }

        val cardId = card648Info.id

        DialogManager.getInstance().getCardNumber(
            mActivity,
            cardId,
            "0",
            1
        ) { cardNumberBean ->
            onCardNumberResult(cardNumberBean)
        }
    }

    /**
     * A null result is dropped silently. Otherwise the server message is always toasted, while the
     * UI switch, dialog and broadcast happen only when code is above zero.
     */
    private fun onCardNumberResult(card: JBeanGetCardNumber?) {
        if (card == null) return

        ToastUtils.show(mActivity, card.msg)

        val cardBean = card.data

        // Attaches the current game to the returned card before it is shown or broadcast.
        cardBean?.game = mGame

        // Fills in the title "648礼包" when the server sent none or an empty one.
        if ((cardBean?.title == null || cardBean.title.isEmpty()) && cardBean != null) {
            cardBean.title = "648礼包"
        }

        if (card.code > 0) {
            setTv648TakeTextToUse()

            val cardPass = cardBean?.cardpass

            // Storing the pass on the cached info lets the next tap, now in the use state, show it
            // via take648Card without another request.
            val card648Info = mDetailData?.extraInfo?.card648Info
            card648Info?.cardpass = cardPass

            val signTaskDoneDialog = SignTaskDoneDialog(
                mActivity,
                mGame, cardPass
            )
            signTaskDoneDialog.show()

            if (cardBean != null) {
                // section_name becomes the activity's actName when the host is a
                // BaseSensorsDataActivity, and null otherwise.
                cardBean.section_name =
                    (mActivity as? BaseSensorsDataActivity)?.actName
            }
            // The card is posted even when it is null, so RxBus subscribers see every successful
            // claim.
            RxBus.getDefault().post(cardBean)
        }
    }

    /**
     * Sets the exact s_detail_to_take string, which take648Card compares against to decide whether
     * to request a card number.
     */
    fun setTake648ToTakeButton() {
        mBinding!!.tv648Take.setSelected(false)
        mBinding!!.tv648Take.text = mActivity.getString(R.string.s_detail_to_take)
        mBinding!!.tv648Take.setBackgroundResource(R.drawable.shape_ff9429_r12)
        mBinding!!.tv648Take.setTextColor(mActivity.resources.getColor(R.color.white))
        mBinding!!.tv648Take.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            mActivity.resources.getDrawable(R.mipmap.ic_common_648_to_take),
            null
        )
    }

    /**
     * A destroyed activity makes this return before anything is stored or drawn. With null
     * extraInfo no card is updated and the listener is not called, but the tab click is still
     * posted.
     */
    fun setDataAndUI(
        activity: Activity,
        tabIndex: Int,
        dataBean: JBeanGameDetail.DataBean?,
        visibleListener: ((Int) -> Unit)?
    ) {
        // 检查Activity是否有效
        if (ActivityUtils.isDestroyed(activity)) {
            return
        }

        // These must be stored before the update methods run, since each of them reads mActivity
        // and mDetailData.
        mActivity = activity
        mDetailData = dataBean
        mGame = dataBean?.detail

        val dataBean = mDetailData
        if (dataBean?.extraInfo != null) {
            val extraInfoData = dataBean.extraInfo

            updateCard648Status(extraInfoData)
            updateGiftView(extraInfoData)
            updateCouponView(extraInfoData)
            updateFanliView(extraInfoData)


            //判断如果都是无的时候，直接隐藏掉，包含有无领取，都是无的
            if ((mBinding!!.tv648Take.text.toString() == "无" && mBinding!!.tvGift.text.toString() == "无") &&
                (mBinding!!.tvCouponSum.text.toString() == "无" && mBinding!!.tvFanli.text.toString() == "无")
            ) {
                // For example, if the 648 status is 0, cardCount is 0, couponInfo is null and
                // fanLiCount is 0, all four labels read "无" and the whole row is hidden.
                mBinding!!.llCouponAndActivities.visibility = GONE
            } else {
                mBinding!!.llCouponAndActivities.visibility = VISIBLE
            }
            val classId = mGame?.classid
            // For these class ids the rule above is replaced: the row shows only when
            // tabControl.isCard is true, gifts exist, and at least one of the 648, coupon or
            // rebate cards is filled.
            if (classId == "70" || classId == "115" || classId == "41") {
                if (mDetailData!!.tabControl != null) {
                    val isTabCard = mDetailData!!.tabControl.isCard

                    val gift = (mBinding!!.tvGift.text.toString() != "无")
                    val has648 = (mBinding!!.tv648Take.text.toString() != "无"
                            || mBinding!!.tvCouponSum.text.toString() != "无"
                            || mBinding!!.tvFanli.text.toString() != "无"
                            )

                    // For example, isCard true with 3 gifts but 648, coupon and rebate all "无"
                    // gives has648 false, so the row is hidden.
                    if (isTabCard && gift && has648) {
                        mBinding!!.llCouponAndActivities.visibility = VISIBLE
                    } else {
                        mBinding!!.llCouponAndActivities.visibility = GONE
                    }
                } else {
                    mBinding!!.llCouponAndActivities.visibility = GONE
                }
            }

            // Must run before the check below, because it sets coinTagGroup's visibility.
            updatePayCoinTags()

            // The listener gets VISIBLE when either the tag chips or the card row can be seen, and
            // GONE only when both are hidden.
            if (mBinding!!.coinTagGroup.visibility == VISIBLE || mBinding!!.llCouponAndActivities.visibility == VISIBLE) {
                visibleListener?.invoke(VISIBLE)
            } else {
                visibleListener?.invoke(GONE)

            }
        }

        // Deferred to the view's message queue so the simulated click happens after the views
        // above are updated and attached.
        post {
            // 处理tab点击
            performClickByIndex(tabIndex)
        }
    }

    /**
     * Rebuilds one chip per payCoinTag entry; a null or empty list hides the whole tag group and
     * leaves it empty.
     */
    fun updatePayCoinTags() {
        val payCoinTags = mDetailData?.extraInfo?.payCoinTag
        // Old chips are removed first, so repeated calls do not add duplicates.
        mBinding!!.coinLayoutTag.removeAllViews()
        if (payCoinTags == null || payCoinTags.isEmpty()) {
            mBinding!!.coinTagGroup.visibility = GONE
            return
        }
        mBinding!!.coinTagGroup.visibility = VISIBLE

        var i = 0
        for (payCoinTagBean: BeanGameLabel in payCoinTags) {
            val view: View =
                View.inflate(mActivity, R.layout.item_common_game_detail_tag, null)

            val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
            val tvTitle = view.findViewById<TextView>(R.id.tvTitle)

            tvTitle.text = payCoinTagBean.title
            // is_ok drives both the selected state and the strike-through. The flag is set or
            // cleared explicitly so the title is struck through only for unsupported tags.
            tvTitle.isSelected = payCoinTagBean.is_ok
            val icon: Int
            if (payCoinTagBean.is_ok) {
                tvTitle.paintFlags =
                    tvTitle.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                icon = R.mipmap.ic_common_detail_pcoin_tick
            } else {
                tvTitle.paintFlags = tvTitle.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                icon = R.mipmap.ic_common_detail_pcoin_err
            }
            ivIcon.setImageResource(icon)

            // Each chip gets its own 1000 ms throttled tap stream that opens the dialog for that
            // tag.
            RxView.clicks(view).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { showCoinTagDialog(payCoinTagBean) }

            mBinding!!.coinLayoutTag.addView(view)

            // Margins are applied after addView, once the chip has layout params from its parent.
            // With 3 tags: the first gets 15dp left, the second 11dp left, and the third 11dp left
            // plus 11dp right. A single tag gets only the 15dp left margin.
            if (i > 0) {
                ViewUtil.setMarginLeft(view, SizeUtils.dp2px(11f))
                if (i == payCoinTags.size - 1) {
                    ViewUtil.setMarginRight(view, SizeUtils.dp2px(11f))
                }
            } else {
                ViewUtil.setMarginLeft(view, SizeUtils.dp2px(15f))
            }
            i++
        }
    }

    /**
     * Chooses between a plain tip dialog and a Common3Dialog with an action button. Only supported
     * type 1 and type 3 tags reach showCommon3Dialog; every other case shows a tip and returns.
     */
    private fun showCoinTagDialog(bean: BeanGameLabel) {
        var desc: String? = null
        var btnTxt: String? = null
        var go2Buy = true
        // For type 2 both outcomes are tip dialogs that differ only in their message.
        if (bean.type == 2) {
            if (bean.is_ok) {
                desc = getString(R.string.gold_coins_can_be_used_to_pay_in_the_game)
                DialogManager.getInstance().showTipDialog(mActivity, desc!!)
                return
            } else {
                desc = getString(R.string.gold_coins_cannot_be_used_to_pay_in_this_game)
                DialogManager.getInstance().showTipDialog(mActivity, desc!!)
                return
            }
        } else if (bean.type == 1) {
            // A supported type 1 tag gets the go_check button with go2Buy false, so confirming
            // leads to jumpToTradeDelayed.
            if (bean.is_ok) {
                desc = mActivity.getString(R.string.the_game_supports_trumpet_selling_services)
                btnTxt = mActivity.getString(R.string.go_check)
                go2Buy = false
            } else {
                desc = mActivity.getString(R.string.the_game_does_not_support_the_sale_of_trumpets)
                DialogManager.getInstance().showTipDialog(mActivity, desc!!)
                return
            }
        } else if (bean.type == 3) {
            // A supported type 3 tag keeps go2Buy true, so the to_buy button calls
            // ActionUtils.buyPlayCard.
            if (bean.is_ok) {
                desc = getString(R.string.the_game_supports_the_use_of_changplay_card)
                btnTxt = getString(R.string.to_buy)
            } else {
                desc = getString(R.string.the_game_does_not_support_the_use_of_changplay_card)
                DialogManager.getInstance().showTipDialog(mActivity, desc!!)
                return
            }
        } else {
            // Any unlisted type builds its tip from the tag title, prefixed by text that depends
            // on is_ok.
            val tag = bean.title
            val desc2 = (if (bean.is_ok) "该游戏内可使用" else "该游戏内不可使用") + tag
            DialogManager.getInstance().showTipDialog(mActivity, desc2)
            return
        }

        showCommon3Dialog(desc, btnTxt, go2Buy)
    }

    /**
     * The positive button runs onCommonDialogAction with the chosen flag; the got_it button is
     * passed a null action.
     */
    private fun showCommon3Dialog(desc: String?, btnTxt: String?, go2Buy: Boolean) {
        val layout = this
        val dialog = Common3Dialog(mActivity, true)
        dialog.setMsg(desc)
        dialog.setPositiveBtn(btnTxt) { layout.onCommonDialogAction(go2Buy) }
        dialog.setCancelBtn(getString(R.string.got_it), null)
        dialog.show()
    }

    // go2Buy: buy the play card; otherwise open the account trading page
    private fun onCommonDialogAction(go2Buy: Boolean) {
        if (go2Buy) {
            ActionUtils.buyPlayCard(mActivity)
        } else {
            jumpToTradeDelayed()
        }
    }

    /**
     * Posts the jump to the main looper 100 ms later instead of starting it inside the dialog's
     * button callback.
     */
    private fun jumpToTradeDelayed() {
        val layout = this
        Handler(Looper.getMainLooper()).postDelayed({ layout.jumpToTrade() }, 100)
    }

    /**
     * Starts MainActivity, then posts the "jump_xiao_hao_trans" string on RxBus for subscribers to
     * act on.
     */
    private fun jumpToTrade() {
        MainActivity.start(mActivity, null)
        RxBus.getDefault().post("jump_xiao_hao_trans")
    }


    /**
     * The drawable goes in the left slot at its intrinsic size, replacing any compound drawables
     * the view already has.
     */
    private fun setTextDrawable(textView: TextView, drawable: Drawable?) {
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    //如果领取券抵用全为0，依然显示
    private fun resetCouponView() {
        // This "无" is the text that onCouponClick and the visibility checks in setDataAndUI test
        // for; the "¥" prefix is cleared alongside it.
        mBinding!!.tvCouponSum.text = "无"
        mBinding!!.tvCouponSum.textSize = 13f
        mBinding!!.tvCouponPrice.text = ""
        mBinding!!.tvCouponSum.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
        mBinding!!.tvCouponText.setTextColor(mActivity.resources.getColor(R.color.color_BCB5B3))
        val topImg =
            mActivity.resources.getDrawable(R.mipmap.ic_cdetail_coupon_n)
        setTextDrawable(mBinding!!.tvCouponText, topImg)
    }

    /**
     * 请传递正确的顺序 -3，-2，-1
     */
    private fun performClickByIndex(tabIndex: Int) {
        // Maps -3 to rebates, -2 to gifts and -1 to coupons; any other index returns without
        // clicking.
        val targetView: View = when (tabIndex) {
            -3 -> mBinding!!.clFanli
            -2 -> mBinding!!.clGift
            -1 -> mBinding!!.clCoupon
            else -> return
        }
        // performClick goes through the same throttled RxView stream as a real tap, so an empty
        // card still ignores it.
        targetView.performClick()
    }
}
