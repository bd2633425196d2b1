package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.luhaoming.libraries.util.MixUtils;
import cn.luhaoming.libraries.util.ProgressDialogUtils;

import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.JBeanGetCardNumber;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;

import java.util.List;

/**
 * 领取/兑换礼包(道具)前选择小号: 选定后为该小号领取礼包, 把结果(成功时的礼包及礼包码, 或失败的错误码和提示)交给
 * {@link OnActionListener}
 */
public class XiaohaoGiftCardDialog extends XiaohaoGiftSelectDialog {

    /** 用金币兑换的道具 */
    public static final int TYPE_EXCHANGE = 1;

    public interface OnActionListener {
        /**
         * @param code   接口返回码(失败时为错误码)
         * @param card   领到的礼包(含礼包码), 失败时为 null
         * @param errMsg 提示
         */
        void onAction(long code, BeanCard card, String errMsg);
    }

    private final BeanCard card;
    private int type;
    private OnActionListener onActionListener;

    public XiaohaoGiftCardDialog(@NonNull Activity activity, BeanCard card) {
        super(activity);
        this.card = card;
        if (card != null) {
            tvTitle.setText(card.getTitle());
        }
        // Confirming an account in the base dialog takes the card for that account.
        setOnSelectListener(this::takeCard);
    }

    public void initData(List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> list) {
        // No account is passed as selected, so the first one is checked.
        initData(list, null);
    }

    /**
     * @param type {@link #TYPE_EXCHANGE}: 用金币兑换道具, 其他: 领取礼包
     */
    public void setOnActionListener(int type, OnActionListener listener) {
        // The type is read only when an account is confirmed, so set it before that; left at 0 it
        // requests the gift.
        this.type = type;
        this.onActionListener = listener;
    }

    private void takeCard(JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean xiaohao) {
        if (card == null) {
            // Without a card nothing is requested and the listener is never told.
            return;
        }
        ProgressDialogUtils.show(activity);
        ResponseListener<JBeanGetCardNumber> listener = new ResponseListener<JBeanGetCardNumber>() {
            @Override
            public void onOk(JBeanGetCardNumber data) {
                ProgressDialogUtils.dismiss();
                BeanCard taken = data.getData();
                if (taken != null) {
                    // On success the card code is copied to the clipboard before the listener
                    // runs.
                    MixUtils.copyToClipboard(activity, taken.getCardpass());
                }
                if (onActionListener != null) {
                    // Passes the response's own code and message; taken is null when the response
                    // carries no card.
                    onActionListener.onAction(data.getCode(), taken, data.getMsg());
                }
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                ProgressDialogUtils.dismiss();
                if (onActionListener != null) {
                    // A failure always passes a null card.
                    onActionListener.onAction(errCode, null, errMsg);
                }
            }
        };
        // The account id is sent as a string.
        String xhId = String.valueOf(xiaohao.getId());
        if (type == TYPE_EXCHANGE) {
            HttpApi.getInstance().getCardNumber(card.getId(), xhId, activity, listener);
        } else {
            HttpApi.getInstance().getGift(card.getId(), xhId, activity, listener);
        }
    }
}
