package com.a3733.gamebox.util;

import android.app.Activity;

import cn.luhaoming.libraries.util.ToastUtils;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

/**
 * Opens the Qiyu customer-service chat, telling it which page the user came from.
 */
public class QiYuServiceUtils {

    private static final String TITLE = "在线客服";

    private QiYuServiceUtils() {
    }

    public static void openCustomerService(Activity activity) {
        // With no source page, both the address and the title are null.
        startService(activity, null, null);
    }

    /** Opens the chat with the page the user came from (its address and title) as the consult source. */
    public static void startService(Activity activity, String sourceUrl, String sourceTitle) {
        if (activity == null) {
            return;
        }
        // When the SDK reports the service unavailable, a toast shows and no chat opens.
        if (!Unicorn.isServiceAvailable()) {
            ToastUtils.show(activity, "客服暂不可用，请稍后再试");
            return;
        }
        // The third ConsultSource argument is always null here.
        Unicorn.openServiceActivity(activity, TITLE, new ConsultSource(sourceUrl, sourceTitle, null));
    }

    public static void clearCache() {
        Unicorn.clearCache();
    }
}
