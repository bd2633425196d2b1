package com.a3733.gamebox.magic;

import com.a3733.gamebox.api.ApiUrl;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.util.ActionUtils;
import com.a3733.gamebox.util.Const;

/**
 * 功能入口: 把 {@link Const.MagicKey} 的键换成 {@link ActionUtils#handleAction} 能打开的跳转
 */
public class MagicUtils {

    private MagicUtils() {
    }

    /** The action that opens the function of key, or null for a key the app doesn't know. */
    public static BeanAction getAction(String key) {
        // Comparing on the constant also makes a null key return null. The web URL is read on
        // every call.
        if (Const.MagicKey.ELECTEONSVIP.equals(key)) {
            BeanAction action = new BeanAction();
            action.setActionCode(ActionUtils.ACTION_WEB);
            action.setWebUrl(ApiUrl.WebApp.getSvipUrl());
            return action;
        }
        return null;
    }
}
