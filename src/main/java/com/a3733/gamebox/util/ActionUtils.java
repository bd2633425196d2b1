package com.a3733.gamebox.util;

import android.app.Activity;
import android.content.Context;

import cn.luhaoming.libraries.magic.RxBus;

import com.a3733.cwbgamebox.event.MainTabCheckEvent;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanMySelfFunction;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.account.LoginActivity;

/**
 * Opens what a {@link BeanAction} names (its action_code with the url and extra ids it carries).
 */
public class ActionUtils {

    /** 回到首页 (main screen, home tab). */
    public static final int ACTION_MAIN_HOME = 17;

    /** Opens what action names; nothing for a null action or an action code with no screen. */
    public static void handleAction(Activity activity, BeanAction action) {
        if (activity == null || action == null) {
            return;
        }
        switch (action.getActionCode()) {
            case ACTION_MAIN_HOME:
                RxBus.getDefault().post(new MainTabCheckEvent(0, action));
                break;
            default:
                break;
        }
    }

    /** Opens the screen of this action code. */
    public static void handleAction(Activity activity, int actionCode) {
        handleAction(activity, new BeanAction(actionCode));
    }

    /** Opens the screen of a function of the "mine" page. */
    public static void handleAction(Activity activity, BeanMySelfFunction function) {
        if (function != null) {
            handleAction(activity, function.getAction());
        }
    }

    /** The same as {@link #handleAction(Activity, BeanAction)}. */
    public static void startAction(Activity activity, BeanAction action) {
        handleAction(activity, action);
    }

    /** The same as {@link #handleAction(Activity, BeanAction)}. */
    public static void k(Activity activity, BeanAction action) {
        handleAction(activity, action);
    }

    /** Opens the screen of a function of the "mine" page. */
    public static void openMySelfFunction(Activity activity, BeanMySelfFunction function) {
        handleAction(activity, function);
    }

    /** Opens the screen of a function of the "mine" page. */
    public static void handleMySelfFunction(Activity activity, BeanMySelfFunction function) {
        handleAction(activity, function);
    }

    /**
     * Whether a user is signed in; when not and toLogin is set, the sign-in screen opens.
     */
    public static boolean checkLogin(Context context, boolean toLogin) {
        if (UserMagic.getInstance().isLoggedIn()) {
            return true;
        }
        if (toLogin && context != null) {
            LoginActivity.start(context);
        }
        return false;
    }
}
