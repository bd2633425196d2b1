package com.a3733.gamebox.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import cn.luhaoming.libraries.util.MixUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.cwbgamebox.utils.CommonUtilsGetGiftClosure
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.util.ActionUtils

/**
 * 礼包的领取按钮：未领取时领取礼包(选小号)，已领取时显示礼包码(详情页里直接复制)，领完时不可点
 */
class GiftCodeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var activity: Activity? = null

    private var onGet: ((BeanCard) -> Unit)? = null

    private var card: BeanCard? = null

    /** 必须的关联小号id：有值时直接领到这个小号上 */
    private var tipXiaoHaoId: String? = null

    /** 在详情页(游戏详情、礼包详情)：已领取时点按钮复制礼包码 */
    private var detailGift = false

    init {
        gravity = Gravity.CENTER
    }

    /** onGet: 领到礼包后，带礼包码的礼包 */
    fun init(activity: Activity, onGet: (BeanCard) -> Unit) {
        this.activity = activity
        this.onGet = onGet
        // Taps do nothing until both init and refresh have run, because onButtonClick returns
        // without an activity or a card.
        setOnClickListener { onButtonClick() }
    }

    fun setTipXiaoHaoId(xiaoHaoId: String?) {
        tipXiaoHaoId = xiaoHaoId
    }

    fun setDetailGift(detailGift: Boolean) {
        this.detailGift = detailGift
    }

    /** 按礼包的状态显示：复制(已领取)、已领完、领取 */
    fun refresh(card: BeanCard) {
        this.card = card
        when {
            // A held code wins over remain, so a taken gift stays usable even when none are left.
            !card.cardpass.isNullOrEmpty() -> {
                setText(R.string.gift_code_copy)
                isEnabled = true
                isSelected = true
            }
            // A remain of 0 or less disables the button.
            card.remain <= 0 -> {
                setText(R.string.gift_code_none_left)
                isEnabled = false
                isSelected = false
            }
            else -> {
                setText(R.string.gift_code_take)
                isEnabled = true
                isSelected = false
            }
        }
    }

    private fun onButtonClick() {
        val activity = activity ?: return
        val card = card ?: return
        // Showing or copying a held code needs no sign-in; only taking a gift does.
        if (!card.cardpass.isNullOrEmpty()) {
            if (detailGift) {
                MixUtils.copyToClipboard(activity, card.cardpass)
                ToastUtils.show(activity, activity.getString(R.string.gift_code_copied))
            } else {
                // 已领取：弹出礼包码
                CommonUtils.doTakeGift(activity, card, 0)
            }
            return
        }
        if (!ActionUtils.checkLogin(activity, true)) {
            return
        }
        val callBack = CommonUtils.GetGiftCallBack { taken, _ ->
            if (taken != null) {
                // Stores the code on the shown card so the button switches to its copy state
                // without a reload, while onGet receives the taken card.
                card.cardpass = taken.cardpass
                refresh(card)
                onGet?.invoke(taken)
            }
        }
        val xiaoHaoId = tipXiaoHaoId
        // Without a tipXiaoHaoId, CommonUtils.doTakeGift takes the gift; with one, getGift is
        // called for that id directly.
        if (xiaoHaoId.isNullOrEmpty()) {
            CommonUtils.doTakeGift(activity, card, 0, callBack)
        } else {
            HttpApi.getInstance().getGift(card.id, xiaoHaoId, activity, CommonUtilsGetGiftClosure(callBack, false, activity))
        }
    }
}
