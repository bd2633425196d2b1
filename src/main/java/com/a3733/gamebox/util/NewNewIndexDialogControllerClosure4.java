package com.a3733.gamebox.util;

import android.app.Activity;

import com.a3733.cwbgamebox.bean.BeanIndexAdPop;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.cyan.util.CollectionUtil;
import com.a3733.gamebox.util.jk.OnListener;

import java.util.Map;

/**
 * 首页广告弹窗配置的请求回调，按结果记录展示或未展示
 */
class NewNewIndexDialogControllerClosure4 extends ResponseListener<BeanIndexAdPop> {
    /**
     * recordMap is passed to accessSaveRecord together with the "show" or "unshow" key.
     */
    public final NewNewIndexDialogController controller;
    public final Map recordMap;
    public final NewNewIndexDialogController.OnDialogListener onDialogListener;
    public final Activity activity;

    public NewNewIndexDialogControllerClosure4(NewNewIndexDialogController controller, Map map,
            NewNewIndexDialogController.OnDialogListener onDialogListener, Activity activity) {
        this.controller = controller;
        this.recordMap = map;
        this.onDialogListener = onDialogListener;
        this.activity = activity;
    }

    @Override
    public void onOk(BeanIndexAdPop bean) {
        // The ad is shown only when popup_config is non-empty. Otherwise the listener gets false
        // and "unshow" is recorded.
        if (bean != null && bean.getData() != null && CollectionUtil.isNotEmpty(bean.getData().getPopup_config())) {
            new NewNewIndexDialogController.AdHelp(bean.getData(), NewNewIndexDialogController.accessBoxPosition(this.controller), this.onDialogListener).show(this.activity, new OnListener<Boolean>() {
                @Override
                public void onCallback(Boolean data) {
                    // When the ad is shown, only "show" is recorded here. onDialogListener is not
                    // called, but it is passed to AdHelp.
                    if (data.booleanValue()) {
                        NewNewIndexDialogController.accessSaveRecord(controller, recordMap, "show", NewNewIndexDialogController.accessShowList(controller));
                        return;
                    }
                    if (onDialogListener != null) {
                        onDialogListener.onResult(false);
                    }
                    NewNewIndexDialogController.accessSaveRecord(controller, recordMap, "unshow", NewNewIndexDialogController.accessUnshowList(controller));
                }
            });
            return;
        }
        if (this.onDialogListener != null) {
            this.onDialogListener.onResult(false);
        }
        NewNewIndexDialogController.accessSaveRecord(this.controller, this.recordMap, "unshow", NewNewIndexDialogController.accessUnshowList(this.controller));
    }

    @Override
    public void onNg(int code, String msg) {
        // On failure, "unshow" is recorded first and the listener is then told false. The listener
        // may be null.
        NewNewIndexDialogController.accessSaveRecord(this.controller, this.recordMap, "unshow", NewNewIndexDialogController.accessUnshowList(this.controller));
        if (this.onDialogListener != null) {
            this.onDialogListener.onResult(false);
        }
    }

    @Override
    public boolean isShowErrToast() {
        return false;
    }

    @Override
    public boolean isSelfDealErr(int code) {
        return true;
    }
}
