package com.a3733.gamebox.util;

import android.app.Activity;
import android.text.TextUtils;

import cn.luhaoming.libraries.util.ProgressDialogUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.cwbgamebox.bean.BeanNewUserPop;
import com.a3733.gamebox.api.ResponseListener;

/**
 * The answer to taking the newcomer gift: the queue waits meanwhile; taken, the coupon inflation
 * offer follows and the queue goes on after it; refused, the message shows and the queue goes on.
 */
class NewIndexDialogControllerClosure8 extends ResponseListener<BeanNewUserPop> {
    public final NewIndexDialogController controller;
    public final NewIndexDialogController.OnDialogListener callback;
    public final Activity activity;

    public NewIndexDialogControllerClosure8(NewIndexDialogController controller,
            NewIndexDialogController.OnDialogListener callback, Activity activity) {
        this.controller = controller;
        this.callback = callback;
        this.activity = activity;
        // The queue is held from the moment the listener is made, so a dialog that finishes before
        // the answer comes does not move the queue on.
        NewIndexDialogController.setDialogBlockedOf(controller, true);
    }

    @Override
    public void onOk(BeanNewUserPop bean) {
        ProgressDialogUtils.dismiss();
        // Both answers free the queue first, so it is never left held after a reply.
        NewIndexDialogController.setDialogBlockedOf(controller, false);
        if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
            ToastUtils.show(activity, bean.getMsg());
        }
        // Here the callback is not called directly; it goes to the coupon inflation offer, which
        // carries the queue on after it.
        NewIndexDialogController.showCouponDilateOf(controller, activity, callback);
    }

    @Override
    public void onNg(int code, String msg) {
        ProgressDialogUtils.dismiss();
        NewIndexDialogController.setDialogBlockedOf(controller, false);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(activity, msg);
        }
        // The callback may be null; false is passed on a refusal.
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
